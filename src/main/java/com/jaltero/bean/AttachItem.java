/*
 * Pairs an UploadInfo with a path and a thumbnail string and parcels all three in a fixed order.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachItem implements Parcelable {
    private UploadInfo imageInfo;
    private String path;

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public UploadInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(UploadInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public AttachItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them: imageInfo, path, thumbnail.
        // Changing the order on one side alone makes every later field arrive in the wrong place.
        dest.writeParcelable(this.imageInfo, flags);
        dest.writeString(this.path);
        dest.writeString(this.thumbnail);
    }

    protected AttachItem(Parcel in) {
        // UploadInfo's class loader lets readParcelable find its CREATOR; an imageInfo written as
        // null comes back null.
        this.imageInfo = in.readParcelable(UploadInfo.class.getClassLoader());
        this.path = in.readString();
        this.thumbnail = in.readString();
    }

    public static final Creator<AttachItem> CREATOR = new Creator<AttachItem>() {
        @Override
        public AttachItem createFromParcel(Parcel source) {
            return new AttachItem(source);
        }

        @Override
        public AttachItem[] newArray(int size) {
            return new AttachItem[size];
        }
    };
}
