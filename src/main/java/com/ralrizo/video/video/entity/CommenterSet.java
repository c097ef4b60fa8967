/*
 * Holds a page of commenters with the offset for the next page, plus a list of InKeHolderModel
 * items kept beside the raw list. All three are plain get/set fields.
 */
package com.ralrizo.video.video.entity;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommenterSet implements Serializable{
    private String offset;
    private List<Commenter> list;

    /**
     * Filled only through setModelList; stays null until then.
     */
    private ArrayList<InKeHolderModel> modelList;

    public ArrayList<InKeHolderModel> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<InKeHolderModel> modelList) {
        this.modelList = modelList;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public List<Commenter> getList() {
        return list;
    }

    public void setList(List<Commenter> list) {
        this.list = list;
    }
}
