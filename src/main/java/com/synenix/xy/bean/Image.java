/*
 * Picked-image record made Parcelable so it can pass between components in Intents and Bundles.
 * writeToParcel and the Parcel constructor must use the same field order and types, so a new field
 * must be added at the same place in both. The select flag is what ImageAdapter reads and flips.
 */
package com.synenix.xy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    private int id;
    private String path;
    private String thumbPath;
    private long size;
    private long date;
    private boolean select;

    /**
     * Leaves path null, and ImageAdapter shows any entry with no path as the camera tile.
     */
    public Image() {
    }

    public Image(String path) {
        this.path = path;
    }

    /**
     * Reads back in the exact order writeToParcel writes: int, two Strings, two longs, then one
     * byte.
     */
    protected Image(Parcel in) {
        id = in.readInt();
        path = in.readString();
        thumbPath = in.readString();
        size = in.readLong();
        date = in.readLong();
        // Stored as one byte, 1 for true and 0 for false, and any nonzero byte reads back as true.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeLong(size);
        dest.writeLong(date);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parceled content has no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances. newArray returns an
     * array of nulls.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * id, size and date have setters but no getters here, yet all three are still parceled.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
