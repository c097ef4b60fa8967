/*
 * Carries the WeChat and phone binding state, the coin amount tied to each binding and the binding
 * dialog style, and can cross Android components as a Parcelable or be stored with Java
 * serialization.
 */
package com.ralrizo.video.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 微信、手机号绑定的时候，需要用到的实体类
 */

public class BindStatus implements Parcelable, Serializable {
    /**
     * Parcelable requires this static CREATOR; it rebuilds each instance through the Parcel
     * constructor.
     */
    public static final Creator<BindStatus> CREATOR = new Creator<BindStatus>() {
        @Override
        public BindStatus createFromParcel(Parcel in) {
            return new BindStatus(in);
        }

        @Override
        public BindStatus[] newArray(int size) {
            return new BindStatus[size];
        }
    };
    /**
     * Changing this value makes Java deserialization reject instances written with the old value.
     */
    private static final long serialVersionUID = -8856617698268661424L;
    /**
     * Only IS_UNBIND counts as unbound; any other value, such as 2, makes isWxUnBind and
     * isPhoneUnBind return false.
     */
    private static final int IS_UNBIND = 0;//未绑定
    private static final int IS_BIND = 1;//已绑定
    private static final int BIND_DIALOG_PHONE_STYLE = 0;
    private static final int BIND_DIALOG_WEIXIN_STYLE = 1;
    public int wxbind;
    public int wxcoin;
    public int phonebind;
    public int phonecoin;
    public int dialogstyle;


    //微信是否没有绑定
    public boolean isWxUnBind() {
        return wxbind == IS_UNBIND;
    }

    //手机是否没有绑定
    public boolean isPhoneUnBind() {
        return phonebind == IS_UNBIND;
    }

    //弹窗样式
    public boolean isWeiXinDialogStyle() {
        // True only for 1; the default 0 of a new instance and every other value give false.
        return dialogstyle == BIND_DIALOG_WEIXIN_STYLE;
    }


    public BindStatus() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor: wxbind, wxcoin, phonebind, phonecoin, dialogstyle.
        // Reordering either side mixes up the values.
        parcel.writeInt(this.wxbind);
        parcel.writeInt(this.wxcoin);
        parcel.writeInt(this.phonebind);
        parcel.writeInt(this.phonecoin);
        parcel.writeInt(this.dialogstyle);

    }


    /**
     * Reads the five ints in the order writeToParcel writes them.
     */
    protected BindStatus(Parcel in) {
        this.wxbind = in.readInt();
        this.wxcoin = in.readInt();
        this.phonebind = in.readInt();
        this.phonecoin = in.readInt();
        this.dialogstyle = in.readInt();

    }


}
