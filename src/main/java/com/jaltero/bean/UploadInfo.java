package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Upload ticket for the image store: the file's key (name) and the upload token.
 */
public class UploadInfo implements Parcelable {
    private String name;
    private String token;

    public UploadInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name, then token. The constructor must read them in this order; both are strings, so a
        // swap would not fail, only exchange the two values.
        dest.writeString(this.name);
        dest.writeString(this.token);
    }

    protected UploadInfo(Parcel in) {
        this.name = in.readString();
        this.token = in.readString();
    }

    public static final Creator<UploadInfo> CREATOR = new Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel source) {
            return new UploadInfo(source);
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };
}
