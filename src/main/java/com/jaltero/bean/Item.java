package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * A material (product) with its default warehouse and bin.
 */
public class Item implements Parcelable {
    /**
     * Read and write order in the Parcel: strings first, then attributes and inventory, then
     * warehouse and bin, then the flag.
     */
    private String id;
    private String rootItemId;
    private String name;
    private String code;
    private String category;
    private String unit;
    private String imageUrl;
    private LinkedHashMap<String, String> attributes;
    private BigDecimal inventory;
    private Warehouse defaultWarehouse;
    private WarehouseLocation defaultWarehouseBin;
    /**
     * A primitive, so it is false when never set.
     */
    private boolean hasProcurementInspection;

    public Item() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRootItemId() {
        return rootItemId;
    }

    public void setRootItemId(String rootItemId) {
        this.rootItemId = rootItemId;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public LinkedHashMap<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(LinkedHashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public boolean isHasProcurementInspection() {
        return hasProcurementInspection;
    }

    public BigDecimal getInventory() {
        return inventory;
    }

    public void setInventory(BigDecimal inventory) {
        this.inventory = inventory;
    }

    public Warehouse getDefaultWarehouse() {
        return defaultWarehouse;
    }

    public void setDefaultWarehouse(Warehouse defaultWarehouse) {
        this.defaultWarehouse = defaultWarehouse;
    }

    public WarehouseLocation getDefaultWarehouseBin() {
        return defaultWarehouseBin;
    }

    public void setDefaultWarehouseBin(WarehouseLocation defaultWarehouseBin) {
        this.defaultWarehouseBin = defaultWarehouseBin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.rootItemId);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.category);
        dest.writeString(this.unit);
        dest.writeString(this.imageUrl);
        // writeSerializable carries null and the full map, and keeps insertion order for the
        // LinkedHashMap.
        dest.writeSerializable(this.attributes);
        dest.writeSerializable(this.inventory);
        // writeParcelable accepts null, so an item without a default warehouse or bin round-trips
        // as null.
        dest.writeParcelable(this.defaultWarehouse, flags);
        dest.writeParcelable(this.defaultWarehouseBin, flags);
        // A boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.hasProcurementInspection ? (byte) 1 : (byte) 0);
    }

    /**
     * Every read must mirror the write order in writeToParcel. Adding a field means adding it at
     * the same place in both.
     */
    protected Item(Parcel in) {
        this.id = in.readString();
        this.rootItemId = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.category = in.readString();
        this.unit = in.readString();
        this.imageUrl = in.readString();
        // Unchecked cast. It holds as long as writeToParcel writes a LinkedHashMap here.
        this.attributes = (LinkedHashMap<String, String>) in.readSerializable();
        this.inventory = (BigDecimal) in.readSerializable();
        this.defaultWarehouse = in.readParcelable(Warehouse.class.getClassLoader());
        this.defaultWarehouseBin = in.readParcelable(WarehouseLocation.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 written above.
        this.hasProcurementInspection = in.readByte() != 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
