/*
 * Gathers stock figures for one item: qualified, unqualified, pending and alert amounts, an Item,
 * two ExtraUnit units and a list of WarehouseLocation entries. writeToParcel flattens the whole
 * tree into a Parcel, passing the nested objects to their own Parcelable code, and the Parcel
 * constructor rebuilds it in the same order. That order differs from the field declarations, so
 * any change must be mirrored in both methods rather than following the field list.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class Inventory implements Parcelable {
    private BigDecimal qualified_quantity;
    private BigDecimal unqualified_quantity;
    private BigDecimal alert;
    private Item item;
    private ExtraUnit inventory_unit;
    private ExtraUnit production_unit;
    /**
     * Declared after the units but written to the Parcel fourth, straight after alert; the read
     * side follows the write order, not this position.
     */
    private BigDecimal pending_quantity;
    private List<WarehouseLocation> warehouseLocations;

    public List<WarehouseLocation> getWarehouseLocations() {
        return warehouseLocations;
    }

    public void setWarehouseLocations(List<WarehouseLocation> warehouseLocations) {
        this.warehouseLocations = warehouseLocations;
    }

    public ExtraUnit getInventory_unit() {
        return inventory_unit;
    }

    public void setInventory_unit(ExtraUnit inventory_unit) {
        this.inventory_unit = inventory_unit;
    }

    public ExtraUnit getProduction_unit() {
        return production_unit;
    }

    public void setProduction_unit(ExtraUnit production_unit) {
        this.production_unit = production_unit;
    }

    public BigDecimal getPending_quantity() {
        return pending_quantity;
    }

    public void setPending_quantity(BigDecimal pending_quantity) {
        this.pending_quantity = pending_quantity;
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

    public BigDecimal getAlert() {
        return alert;
    }

    public void setAlert(BigDecimal alert) {
        this.alert = alert;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Inventory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.qualified_quantity);
        dest.writeSerializable(this.unqualified_quantity);
        dest.writeSerializable(this.alert);
        dest.writeSerializable(this.pending_quantity);
        // writeParcelable records the concrete class name before the object's data and writes a
        // null marker when the field is null, so a missing item or unit reads back as null.
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.inventory_unit, flags);
        dest.writeParcelable(this.production_unit, flags);
        // A null list is written as length -1, and createTypedArrayList turns that back into null
        // rather than an empty list; an empty list stays empty.
        dest.writeTypedList(this.warehouseLocations);
    }

    protected Inventory(Parcel in) {
        this.qualified_quantity = (BigDecimal) in.readSerializable();
        this.unqualified_quantity = (BigDecimal) in.readSerializable();
        this.alert = (BigDecimal) in.readSerializable();
        this.pending_quantity = (BigDecimal) in.readSerializable();
        // The class loader resolves the class name stored by writeParcelable, so it must be able
        // to see the class that was written.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.inventory_unit = in.readParcelable(ExtraUnit.class.getClassLoader());
        this.production_unit = in.readParcelable(ExtraUnit.class.getClassLoader());
        this.warehouseLocations = in.createTypedArrayList(WarehouseLocation.CREATOR);
    }

    public static final Parcelable.Creator<Inventory> CREATOR = new Parcelable.Creator<Inventory>() {
        @Override
        public Inventory createFromParcel(Parcel source) {
            return new Inventory(source);
        }

        @Override
        public Inventory[] newArray(int size) {
            return new Inventory[size];
        }
    };
}
