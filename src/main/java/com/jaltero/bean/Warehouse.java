package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A warehouse; selectedWarehouseLocation is the bin chosen for an in/out record, ischecked its selection in a list.
 */
public class Warehouse implements Parcelable {
    private Long id;
    private String name;
    private String comments;
    /**
     * A primitive int, so an absent type reads as 0.
     */
    private int warehouse_type;
    /**
     * Null until set; writeTypedList and createTypedArrayList carry a null list through as null.
     */
    private List<WarehouseLocation> warehouseLocations;
    private WarehouseLocation selectedWarehouseLocation;
    private boolean warehouseBinOpened;
    /**
     * ischecked is list selection state, but it is parcelled too, so it travels with the
     * warehouse.
     */
    private boolean ischecked;
    private boolean system_default;

    public Warehouse() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getWarehouse_type() {
        return warehouse_type;
    }

    public void setWarehouse_type(int warehouse_type) {
        this.warehouse_type = warehouse_type;
    }

    public List<WarehouseLocation> getWarehouseLocations() {
        return warehouseLocations;
    }

    public void setWarehouseLocations(List<WarehouseLocation> warehouseLocations) {
        this.warehouseLocations = warehouseLocations;
    }

    public WarehouseLocation getSelectedWarehouseLocation() {
        return selectedWarehouseLocation;
    }

    public void setSelectedWarehouseLocation(WarehouseLocation selectedWarehouseLocation) {
        this.selectedWarehouseLocation = selectedWarehouseLocation;
    }

    public boolean isWarehouseBinOpened() {
        return warehouseBinOpened;
    }

    public void setWarehouseBinOpened(boolean warehouseBinOpened) {
        this.warehouseBinOpened = warehouseBinOpened;
    }

    public boolean getIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    /**
     * No setter: inside this class system_default is only assigned by the Parcel constructor,
     * otherwise it stays false.
     */
    public boolean getSystem_default() {
        return system_default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.comments);
        dest.writeInt(this.warehouse_type);
        dest.writeTypedList(this.warehouseLocations);
        // The selected bin is parcelled as its own Parcelable and may be null; it is read back
        // with WarehouseLocation's class loader.
        dest.writeParcelable(this.selectedWarehouseLocation, flags);
        // Each boolean is one byte, 1 for true; reading treats any non-zero byte as true. The
        // three bytes must stay in the order the constructor reads them.
        dest.writeByte(this.warehouseBinOpened ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ischecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.system_default ? (byte) 1 : (byte) 0);
    }

    protected Warehouse(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.comments = in.readString();
        this.warehouse_type = in.readInt();
        this.warehouseLocations = in.createTypedArrayList(WarehouseLocation.CREATOR);
        this.selectedWarehouseLocation = in.readParcelable(WarehouseLocation.class.getClassLoader());
        this.warehouseBinOpened = in.readByte() != 0;
        this.ischecked = in.readByte() != 0;
        this.system_default = in.readByte() != 0;
    }

    public static final Creator<Warehouse> CREATOR = new Creator<Warehouse>() {
        @Override
        public Warehouse createFromParcel(Parcel source) {
            return new Warehouse(source);
        }

        @Override
        public Warehouse[] newArray(int size) {
            return new Warehouse[size];
        }
    };
}
