/*
 * Carries one product's ids, name, code, unit, type, cost price, string attributes, default
 * warehouse, inspection flag, and sale and purchase units. As a Parcelable, Android can pass it
 * between components. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class RecordProduct implements Parcelable {

    private String itemId;
    private String rootItemId;
    private String name;
    private String code;
    private String unit;
    private String itemType;
    private BigDecimal costPrice;
    /**
     * Kept as a LinkedHashMap so key order survives both in memory and through the Java
     * serialization used when parcelling.
     */
    private LinkedHashMap<String, String> attributes;
    private Warehouse defaultWarehouse;
    /**
     * Primitive, so it defaults to false, and it is parcelled as a single byte.
     */
    private boolean hasProcurementInspection;
    private MultiUnit saleUnit;
    private MultiUnit purchaseUnit;

    public String getRootItemId() {
        return rootItemId;
    }

    public void setRootItemId(String rootItemId) {
        this.rootItemId = rootItemId;
    }

    public MultiUnit getSaleUnit() {
        return saleUnit;
    }

    public void setSaleUnit(MultiUnit saleUnit) {
        this.saleUnit = saleUnit;
    }

    public MultiUnit getPurchaseUnit() {
        return purchaseUnit;
    }

    public void setPurchaseUnit(MultiUnit purchaseUnit) {
        this.purchaseUnit = purchaseUnit;
    }

    public boolean isHasProcurementInspection() {
        return hasProcurementInspection;
    }

    public void setHasProcurementInspection(boolean hasProcurementInspection) {
        this.hasProcurementInspection = hasProcurementInspection;
    }

    public Warehouse getDefaultWarehouse() {
        return defaultWarehouse;
    }

    public void setDefaultWarehouse(Warehouse defaultWarehouse) {
        this.defaultWarehouse = defaultWarehouse;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public LinkedHashMap<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(LinkedHashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public RecordProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with RecordProduct(Parcel), so a new field must be added at
     * the same position in both. The first six entries are all strings, so swapping two of them,
     * say name and code, would not fail but would silently swap their values on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.rootItemId);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.unit);
        dest.writeString(this.itemType);
        // Java serialization keeps the exact runtime classes, so the casts on read succeed, and a
        // null written here reads back as null.
        dest.writeSerializable(this.costPrice);
        dest.writeSerializable(this.attributes);
        // Warehouse and MultiUnit must be Parcelable; a null value is allowed and comes back as
        // null.
        dest.writeParcelable(this.defaultWarehouse, flags);
        dest.writeByte(this.hasProcurementInspection ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.saleUnit, flags);
        dest.writeParcelable(this.purchaseUnit, flags);
    }

    protected RecordProduct(Parcel in) {
        this.itemId = in.readString();
        this.rootItemId = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.unit = in.readString();
        this.itemType = in.readString();
        this.costPrice = (BigDecimal) in.readSerializable();
        // Unchecked cast: the runtime class matches because a LinkedHashMap was written, but the
        // String types of its keys and values are not verified here.
        this.attributes = (LinkedHashMap<String, String>) in.readSerializable();
        // The class loaders of Warehouse and MultiUnit let the nested Parcelables be located when
        // they are unmarshalled.
        this.defaultWarehouse = in.readParcelable(Warehouse.class.getClassLoader());
        // Any non-zero byte reads as true, which matches the 1 or 0 written above.
        this.hasProcurementInspection = in.readByte() != 0;
        this.saleUnit = in.readParcelable(MultiUnit.class.getClassLoader());
        this.purchaseUnit = in.readParcelable(MultiUnit.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<RecordProduct> CREATOR = new Creator<RecordProduct>() {
        @Override
        public RecordProduct createFromParcel(Parcel source) {
            return new RecordProduct(source);
        }

        @Override
        public RecordProduct[] newArray(int size) {
            return new RecordProduct[size];
        }
    };
}
