/*
 * Carries one update record parsed from the version-config response, plus the local install path
 * that is filled in after download. Components pass it to each other as a Parcelable extra; for
 * example, UpdatePresenter and UpdateDialog hand it to UpdateService this way. It also implements
 * Serializable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. Any field that is added, removed or moved must change in both places together, or every
 * later field is misread.
 */
package com.ralrizo.video.update.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateInfo implements Parcelable, Serializable {

    /**
     * Values compared against silentupd. Only SILENT_UPD makes isSilentUpd true; any other value,
     * including 0 when the field is unset, counts as non-silent.
     */
    public static final int SILENT_UPD = 1;
    public static final int UN_SILENT_UPD = 2;

    /**
     * Values for forced. The dialog treats only FORCE_UPDATE specially when its left button is
     * pressed.
     */
    public static final int FORCE_UPDATE = 1;
    public static final int UN_FORCE_UPDATE = 2;

    public int id;
    public int vercode;
    public String ver;
    public int channel;
    public String title;
    public String detail;
    /**
     * popcnt caps how many times the prompt may be shown, and popinterval is the minimum gap in
     * days between prompts. In UpdatePresenter, a value of 0 or below turns off that limit.
     */
    public int popcnt;
    public int popinterval;
    public int forced;
    /**
     * Expected MD5 of the apk. It also keys the per-update show counters in preferences and names
     * the saved apk file.
     */
    public String md5;
    public String downurl;
    public int silentupd;
    public String conn;
    public String btncancel;
    public String btnconfirm;

    /**
     * Filled in by UpdateService from download progress or from a cached file; the dialog reads it
     * to install a silent update.
     */
    public String installPath;  // apk下载到本地后的存储路径

    private static final long serialVersionUID = 892043656087945854L;

    public boolean isSilentUpd() {
        return silentupd == SILENT_UPD;
    }

    public UpdateInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.vercode);
        dest.writeString(this.ver);
        dest.writeInt(this.channel);
        dest.writeString(this.title);
        dest.writeString(this.detail);
        dest.writeInt(this.popcnt);
        dest.writeInt(this.popinterval);
        dest.writeInt(this.forced);
        dest.writeString(this.md5);
        dest.writeString(this.downurl);
        dest.writeInt(this.silentupd);
        dest.writeString(this.conn);
        dest.writeString(this.btncancel);
        dest.writeString(this.btnconfirm);
        dest.writeString(this.installPath);
    }

    protected UpdateInfo(Parcel in) {
        this.id = in.readInt();
        this.vercode = in.readInt();
        this.ver = in.readString();
        this.channel = in.readInt();
        this.title = in.readString();
        this.detail = in.readString();
        this.popcnt = in.readInt();
        this.popinterval = in.readInt();
        this.forced = in.readInt();
        this.md5 = in.readString();
        this.downurl = in.readString();
        this.silentupd = in.readInt();
        this.conn = in.readString();
        this.btncancel = in.readString();
        this.btnconfirm = in.readString();
        this.installPath = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, as Android requires for
     * Parcelable types.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
