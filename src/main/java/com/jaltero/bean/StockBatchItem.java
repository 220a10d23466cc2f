/*
 * Carries one stock batch's fields and lets Android pass it between components as a Parcel.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together. Apart from
 * that, each field is a plain value with a getter and setter, and usedQualified is public with no
 * accessors.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class StockBatchItem implements Parcelable {
    /**
     * Public with no getter or setter, but it is still parceled: written last and read last.
     */
    public double  usedQualified;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;


    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    private BigDecimal quantity;
    public double getQualified() {
        return qualified;
    }

    public void setQualified(double qualified) {
        this.qualified = qualified;
    }

    public BigDecimal getUnqualified() {
        return unqualified;
    }

    public void setUnqualified(BigDecimal unqualified) {
        this.unqualified = unqualified;
    }

    private double qualified;
    private BigDecimal unqualified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getUntilExpire() {
        return untilExpire;
    }

    public void setUntilExpire(int untilExpire) {
        this.untilExpire = untilExpire;
    }

    public int getExpirationType() {
        return expirationType;
    }

    public void setExpirationType(int expirationType) {
        this.expirationType = expirationType;
    }

    private Long id;

    private String number;

    private int untilExpire;

    private int expirationType;

    public StockBatchItem() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type before the value, so a null id survives the round trip, which
        // plain writeLong on a boxed Long could not do.
        dest.writeValue(this.id);
        dest.writeString(this.number);
        dest.writeInt(this.untilExpire);
        dest.writeInt(this.expirationType);
        dest.writeDouble(this.qualified);
        // BigDecimal has no dedicated Parcel method, so it goes through Java serialization.
        dest.writeSerializable(this.unqualified);
        dest.writeSerializable(this.quantity);
        dest.writeInt(this.type);
        dest.writeString(this.createTime);
        dest.writeDouble(this.usedQualified);
    }

    /**
     * Reads must mirror writeToParcel one for one. Unqualified and quantity are both BigDecimal,
     * so swapping their order here would silently exchange the two values rather than fail.
     */
    protected StockBatchItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.number = in.readString();
        this.untilExpire = in.readInt();
        this.expirationType = in.readInt();
        this.qualified = in.readDouble();
        this.unqualified = (BigDecimal) in.readSerializable();
        this.quantity = (BigDecimal) in.readSerializable();
        this.type = in.readInt();
        this.createTime = in.readString();
        this.usedQualified = in.readDouble();
    }

    public static final Creator<StockBatchItem> CREATOR = new Creator<StockBatchItem>() {
        @Override
        public StockBatchItem createFromParcel(Parcel source) {
            return new StockBatchItem(source);
        }

        @Override
        public StockBatchItem[] newArray(int size) {
            return new StockBatchItem[size];
        }
    };
}
