/*
 * Parcelable bean that carries an order id and order number between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and the
 * platform rebuilds instances through CREATOR.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartOrder implements Parcelable {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    private String orderNumber;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip, which
        // writeLong could not do.
        dest.writeValue(this.id);
        dest.writeString(this.orderNumber);
    }

    public ChartOrder() {
    }

    protected ChartOrder(Parcel in) {
        // Reads must mirror writeToParcel, with the id first via readValue and then the number;
        // swapping them would misread the stream.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.orderNumber = in.readString();
    }

    public static final Parcelable.Creator<ChartOrder> CREATOR = new Parcelable.Creator<ChartOrder>() {
        @Override
        public ChartOrder createFromParcel(Parcel source) {
            return new ChartOrder(source);
        }

        @Override
        public ChartOrder[] newArray(int size) {
            return new ChartOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
