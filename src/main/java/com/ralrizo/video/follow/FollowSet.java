/*
 * Serializable page of followed users: the offset for the next request, the Commenter list and a
 * list of InKeHolderModel rows. The getters return the stored lists themselves, not copies, so
 * changes made by callers show up in this object.
 */
package com.ralrizo.video.follow;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.video.entity.Commenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowSet implements Serializable {
    private String offset;
    private List<Commenter> usrlist;
    private ArrayList<InKeHolderModel> modelList;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public List<Commenter> getUsrlist() {
        return usrlist;
    }

    public void setUsrlist(List<Commenter> usrlist) {
        this.usrlist = usrlist;
    }

    public ArrayList<InKeHolderModel> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<InKeHolderModel> modelList) {
        this.modelList = modelList;
    }
}
