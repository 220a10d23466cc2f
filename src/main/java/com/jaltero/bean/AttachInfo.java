package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attached file: name, address and mime type.
 */
public class AttachInfo implements Parcelable {
    private String name;
    private String url;
    private String type;

    public AttachInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings in a fixed order; writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.type);
    }

    /**
     * Reads name, url and type in exactly the write order. Reordering only one side swaps the
     * values.
     */
    protected AttachInfo(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.type = in.readString();
    }

    public static final Creator<AttachInfo> CREATOR = new Creator<AttachInfo>() {
        @Override
        public AttachInfo createFromParcel(Parcel source) {
            return new AttachInfo(source);
        }

        @Override
        public AttachInfo[] newArray(int size) {
            return new AttachInfo[size];
        }
    };
}
