/*
 * Describes a currency with an Integer id, two descriptions, a sign, a BigDecimal rate and a
 * last-update time, and makes it Parcelable. writeToParcel and the Parcel constructor handle the
 * six fields in the same order, which must be kept if fields are added.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class MultiCurrency implements Parcelable {
    private Integer id;
    private String desc;
    private String engDesc;
    private String sign;
    /**
     * Stored as given; no code here applies it to an amount or checks that it is positive or
     * nonzero.
     */
    private BigDecimal rate;
    /**
     * Kept as a string with no parsing, so any format set by a caller passes through the Parcel
     * unchanged.
     */
    private String lastUpdateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEngDesc() {
        return engDesc;
    }

    public void setEngDesc(String engDesc) {
        this.engDesc = engDesc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer rather than int, so writeValue tags it and a null id comes back as null;
        // readValue's result is cast back to Integer.
        dest.writeValue(this.id);
        dest.writeString(this.desc);
        dest.writeString(this.engDesc);
        dest.writeString(this.sign);
        dest.writeSerializable(this.rate);
        dest.writeString(this.lastUpdateTime);
    }

    public MultiCurrency() {
    }

    protected MultiCurrency(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.desc = in.readString();
        this.engDesc = in.readString();
        this.sign = in.readString();
        this.rate = (BigDecimal) in.readSerializable();
        this.lastUpdateTime = in.readString();
    }

    public static final Parcelable.Creator<MultiCurrency> CREATOR = new Parcelable.Creator<MultiCurrency>() {
        @Override
        public MultiCurrency createFromParcel(Parcel source) {
            return new MultiCurrency(source);
        }

        @Override
        public MultiCurrency[] newArray(int size) {
            return new MultiCurrency[size];
        }
    };
}
