/*
 * Holds one procurement quality-check record, the total, qualified, unqualified and returned
 * quantities for an item with comments and a purchase unit, and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field order, and
 * CREATOR is how the platform rebuilds records.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ProcurementQcRecord implements Parcelable {

    private Long recordId;
    /**
     * The four quantities are BigDecimal; this class does not check that qualified plus
     * unqualified matches quantity, or that any amount is non-negative.
     */
    private BigDecimal quantity;
    private BigDecimal qualified;
    private BigDecimal unqualified;
    private BigDecimal returning;
    private Item item;
    private String comments;
    private MultiUnit purchaseUnit;

    public MultiUnit getPurchaseUnit() {
        return purchaseUnit;
    }

    public void setPurchaseUnit(MultiUnit purchaseUnit) {
        this.purchaseUnit = purchaseUnit;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getQualified() {
        return qualified;
    }

    public void setQualified(BigDecimal qualified) {
        this.qualified = qualified;
    }

    public BigDecimal getUnqualified() {
        return unqualified;
    }

    public void setUnqualified(BigDecimal unqualified) {
        this.unqualified = unqualified;
    }

    public BigDecimal getReturning() {
        return returning;
    }

    public void setReturning(BigDecimal returning) {
        this.returning = returning;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public ProcurementQcRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format; the Parcel constructor reads the same
        // sequence, so both must change together.
        dest.writeValue(this.recordId);
        // BigDecimal is not Parcelable, so each amount goes through Java serialization.
        dest.writeSerializable(this.quantity);
        dest.writeSerializable(this.qualified);
        dest.writeSerializable(this.unqualified);
        dest.writeSerializable(this.returning);
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.comments);
        dest.writeParcelable(this.purchaseUnit, flags);
    }

    /**
     * Counterpart of writeToParcel; each cast assumes the matching slot was written by that
     * method.
     */
    protected ProcurementQcRecord(Parcel in) {
        this.recordId = (Long) in.readValue(Long.class.getClassLoader());
        this.quantity = (BigDecimal) in.readSerializable();
        this.qualified = (BigDecimal) in.readSerializable();
        this.unqualified = (BigDecimal) in.readSerializable();
        this.returning = (BigDecimal) in.readSerializable();
        // Declared-type class loaders let readParcelable resolve the stored class names of item
        // and purchaseUnit.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.comments = in.readString();
        this.purchaseUnit = in.readParcelable(MultiUnit.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<ProcurementQcRecord> CREATOR = new Parcelable.Creator<ProcurementQcRecord>() {
        @Override
        public ProcurementQcRecord createFromParcel(Parcel source) {
            return new ProcurementQcRecord(source);
        }

        @Override
        public ProcurementQcRecord[] newArray(int size) {
            return new ProcurementQcRecord[size];
        }
    };
}
