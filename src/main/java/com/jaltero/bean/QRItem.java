/*
 * Holds a QR record's sn, itemCode, qrId and quantity, and parcels all four for hand-off between
 * Android components. Both sides follow the order sn, itemCode, qrId, quantity.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QRItem implements Parcelable {

    private String sn;
    private String itemCode;
    private String qrId;
    /**
     * quantity is a primitive double, so an unset value is 0.0 rather than null, and fractions are
     * subject to binary floating-point rounding, unlike the BigDecimal quantities in Production.
     */
    private double quantity;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getQrId() {
        return qrId;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sn);
        dest.writeString(this.itemCode);
        dest.writeString(this.qrId);
        // writeDouble writes the bare value with no null marker, matched by readDouble in the
        // constructor.
        dest.writeDouble(this.quantity);
    }

    public QRItem() {
    }

    /**
     * Reads in the same order writeToParcel writes; any change to one side must be mirrored here,
     * or later fields pick up the wrong bytes.
     */
    protected QRItem(Parcel in) {
        this.sn = in.readString();
        this.itemCode = in.readString();
        this.qrId = in.readString();
        this.quantity = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when rebuilding a QRItem; newArray
     * returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<QRItem> CREATOR = new Parcelable.Creator<QRItem>() {
        @Override
        public QRItem createFromParcel(Parcel source) {
            return new QRItem(source);
        }

        @Override
        public QRItem[] newArray(int size) {
            return new QRItem[size];
        }
    };
}
