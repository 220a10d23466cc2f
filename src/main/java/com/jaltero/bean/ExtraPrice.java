/*
 * Holds a named price with two amounts, price and baseCurrencyPrice, and lets Android pass it
 * between components as a Parcel. writeToParcel and the Parcel constructor must stay in step:
 * name, then price, then baseCurrencyPrice.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ExtraPrice implements Parcelable {

    private String name;
    private BigDecimal price;
    /**
     * No code here converts between price and this value, so whoever builds the object sets each
     * amount separately.
     */
    private BigDecimal baseCurrencyPrice;

    public BigDecimal getBaseCurrencyPrice() {
        return baseCurrencyPrice;
    }

    public void setBaseCurrencyPrice(BigDecimal baseCurrencyPrice) {
        this.baseCurrencyPrice = baseCurrencyPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public ExtraPrice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // BigDecimal is not Parcelable, so both amounts go through Java serialization. A null
        // amount is written as such and reads back as null.
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.baseCurrencyPrice);
    }

    protected ExtraPrice(Parcel in) {
        this.name = in.readString();
        this.price = (BigDecimal) in.readSerializable();
        this.baseCurrencyPrice = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<ExtraPrice> CREATOR = new Parcelable.Creator<ExtraPrice>() {
        @Override
        public ExtraPrice createFromParcel(Parcel source) {
            return new ExtraPrice(source);
        }

        @Override
        public ExtraPrice[] newArray(int size) {
            return new ExtraPrice[size];
        }
    };
}
