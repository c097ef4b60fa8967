/*
 * Key-value pair of comment totals that can pass between Android components as a Parcelable,
 * written and read as two strings.
 */
package com.ralrizo.video.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  评论统计
 *
 */

public class CommentSum implements Parcelable {
    String key;

    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Key is written before value, and the Parcel constructor reads them in this same order, so
     * the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public CommentSum() {
    }

    protected CommentSum(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * Factory Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CommentSum> CREATOR = new Parcelable.Creator<CommentSum>() {
        public CommentSum createFromParcel(Parcel source) {
            return new CommentSum(source);
        }

        public CommentSum[] newArray(int size) {
            return new CommentSum[size];
        }
    };
}
