/*
 * Empty serializable event whose type alone is the signal, with no payload.
 */
package com.ralrizo.video.author.event;

import java.io.Serializable;

/**
 * tiny跳转到作者主页
 */
public class TinyToAuthorPageEvent implements Serializable {

    public TinyToAuthorPageEvent() {

    }

}
