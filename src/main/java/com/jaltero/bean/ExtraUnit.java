/*
 * Describes a unit with its name and id plus qualified, unqualified and value amounts, and makes
 * it Parcelable so other classes can nest it; Inventory writes two of these with writeParcelable.
 * Fields are written and read back in one fixed order, so a new field must go in the same place in
 * both writeToParcel and the Parcel constructor.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ExtraUnit implements Parcelable {
    private String unit_name;
    /**
     * Boxed, so an absent id can stay null instead of defaulting to zero.
     */
    private Long unit_id;
    private BigDecimal qualified_quantity;
    private BigDecimal unqualified_quantity;
    private BigDecimal value;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public Long getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(Long unit_id) {
        this.unit_id = unit_id;
    }

    public BigDecimal getQualified_quantity() {
        return qualified_quantity;
    }

    public void setQualified_quantity(BigDecimal qualified_quantity) {
        this.qualified_quantity = qualified_quantity;
    }

    public BigDecimal getUnqualified_quantity() {
        return unqualified_quantity;
    }

    public void setUnqualified_quantity(BigDecimal unqualified_quantity) {
        this.unqualified_quantity = unqualified_quantity;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unit_name);
        // writeValue stores a type tag before the number, which is what lets a null Long make the
        // round trip; readValue below relies on that tag.
        dest.writeValue(this.unit_id);
        dest.writeSerializable(this.qualified_quantity);
        dest.writeSerializable(this.unqualified_quantity);
        dest.writeSerializable(this.value);
    }

    public ExtraUnit() {
    }

    protected ExtraUnit(Parcel in) {
        this.unit_name = in.readString();
        // The cast matches the tag written above. Reading with readLong instead would misread the
        // tag and shift every later field.
        this.unit_id = (Long) in.readValue(Long.class.getClassLoader());
        this.qualified_quantity = (BigDecimal) in.readSerializable();
        this.unqualified_quantity = (BigDecimal) in.readSerializable();
        this.value = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<ExtraUnit> CREATOR = new Parcelable.Creator<ExtraUnit>() {
        @Override
        public ExtraUnit createFromParcel(Parcel source) {
            return new ExtraUnit(source);
        }

        @Override
        public ExtraUnit[] newArray(int size) {
            return new ExtraUnit[size];
        }
    };
}
