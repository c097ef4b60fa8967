/*
 * Holds one local video's metadata, its list position and its selection state, and passes it
 * between Android components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a field added, removed or reordered in one must be changed
 * in the other too. toString covers most fields but leaves out avInfoJson, uptype and position.
 */
package com.ralrizo.video.shoot.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrizo.video.base.BaseEntityData;

import java.util.List;

public class LocalVideoInfo extends BaseEntityData implements Parcelable{
    public static final String LOCAL_VIDEO_KEY = "local_video_key";
    public static final String PUBLISH_TYPE = "1";
    public static final String COMMENT_TYPE = "2";

    public int id;
    public String title;
    public String album;
    public String artist;
    public String displayName;
    public String mimeType;
    public String path;
    public String cmtvid;
    public long size;
    /**
     * In the video list, a value of 0 or less hides the duration label.
     */
    public long duration;
    /**
     * Set by the adapter when a row is chosen or cleared; it is carried through the parcel as a
     * single byte.
     */
    public boolean isSelected;
    public int videoWidth;
    public int videoHeight;
    /**
     * Optional image file used for the list thumbnail. If it is null, empty or missing on disk,
     * the adapter decodes a frame from path instead.
     */
    public String thumbPath;
    public List<String> picPaths;
    public List<String> avInfoJson;
    public String uptype;
    public int position = 0;

    public LocalVideoInfo() {
    }


    /**
     * Creates an unselected video. cmtvid, picPaths, avInfoJson and uptype stay null, and position
     * stays 0.
     */
    public LocalVideoInfo(int id, String title, String album, String artist, String displayName, String mimeType, String path, long size, long duration, int videoWidth, int videoHeight, String thumbPath) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.thumbPath = thumbPath;
        this.isSelected = false;
    }

    @Override
    public String toString() {
        return "LocalVideoInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", displayName='" + displayName + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", path='" + path + '\'' +
                ", cmtvid='" + cmtvid + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", isSelected=" + isSelected +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", thumbPath='" + thumbPath + '\'' +
                ", picPaths=" + picPaths +
                '}';
    }

    protected LocalVideoInfo(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.album = in.readString();
        this.artist = in.readString();
        this.displayName = in.readString();
        this.mimeType = in.readString();
        this.path = in.readString();
        this.cmtvid = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        // Any nonzero byte reads as selected; writeToParcel writes 1 for selected and 0 otherwise.
        this.isSelected = in.readByte() != 0;
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.thumbPath = in.readString();
        // Pairs with writeStringList, and a list written as null reads back as null.
        this.picPaths = in.createStringArrayList();
        this.avInfoJson = in.createStringArrayList();
        this.uptype = in.readString();
        this.position = in.readInt();
    }

    public static final Creator<LocalVideoInfo> CREATOR = new Creator<LocalVideoInfo>() {
        @Override
        public LocalVideoInfo createFromParcel(Parcel in) {
            return new LocalVideoInfo(in);
        }

        @Override
        public LocalVideoInfo[] newArray(int size) {
            return new LocalVideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.displayName);
        dest.writeString(this.mimeType);
        dest.writeString(this.path);
        dest.writeString(this.cmtvid);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeString(this.thumbPath);
        dest.writeStringList(this.picPaths);
        dest.writeStringList(this.avInfoJson);
        dest.writeString(this.uptype);
        dest.writeInt(this.position);
    }
}
