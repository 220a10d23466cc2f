package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps one address string so it can be parcelled; a null address is written and read back as
 * null.
 */
public class StockAddress implements Parcelable {
    private String address;

    public StockAddress() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
    }

    protected StockAddress(Parcel in) {
        this.address = in.readString();
    }

    public static final Creator<StockAddress> CREATOR = new Creator<StockAddress>() {
        @Override
        public StockAddress createFromParcel(Parcel source) {
            return new StockAddress(source);
        }

        @Override
        public StockAddress[] newArray(int size) {
            return new StockAddress[size];
        }
    };
}
