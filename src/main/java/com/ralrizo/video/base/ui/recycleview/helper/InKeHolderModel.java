/*
 * Wraps one list entry's payload together with the view type the adapter uses to pick its holder;
 * equality and hashing cover both.
 */
package com.ralrizo.video.base.ui.recycleview.helper;

import java.io.Serializable;

public class InKeHolderModel<T> implements Serializable {
    /**
     * The reserved footer types sit at the top of the int range, with NOMORE one below LOADMORE,
     * so they stay clear of small content types.
     */
    public static final int LOADMORE = Integer.MAX_VALUE;// 上拉加载更多
    public static final int NOMORE = LOADMORE - 1;//没有更多了
    public static final int ITEM_CONTENT=0;
    /**
     * Defaults to 0, which is ITEM_CONTENT, when a constructor without a type is used.
     */
    protected int type;
    protected T data;
    public InKeHolderModel() {

    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public InKeHolderModel(T data) {
        this.data = data;
    }
    public InKeHolderModel(int type, T data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InKeHolderModel)) return false;

        InKeHolderModel that = (InKeHolderModel) o;

        if (type != that.type) return false;
        // Two models match only when their types match and their payloads are equal or both null.
        if (data != null ? !data.equals(that.data) : that.data != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
