package com.ralrizo.video.msgcenter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of message-center entries. offset is the next-page cursor, "-1" on the last page.
 */
public class Msgs implements Serializable {
    private String offset;
    private List<Msg> msglist;

    public String getOffset() {
        return offset;
    }

    public List<Msg> getMsglist() {
        return msglist;
    }
}
