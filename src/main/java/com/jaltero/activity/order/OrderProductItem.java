/*
 * Carries one order line's product data across Parcel boundaries: ids, naming, unit, type, cost,
 * attributes, default warehouse, inspection flag, quantity and sale unit. writeToParcel writes the
 * fields in a fixed sequence, and the Parcel constructor reads them back in that same sequence.
 * Android uses CREATOR to rebuild single instances or arrays from a Parcel.
 */
package com.jaltero.activity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltero.bean.MultiUnit;
import com.jaltero.bean.Warehouse;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class OrderProductItem implements Parcelable {

    public Long orderProductId;
    public String itemId;
    public String rootItemId;
    public String name;
    public String code;
    public String unit;
    public String itemType;
    public BigDecimal costPrice;
    public LinkedHashMap<String, String> attributes;
    public Warehouse defaultWarehouse;
    public boolean hasProcurementInspection;
    public BigDecimal quantity;
    public MultiUnit saleUnit;

    public OrderProductItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long with its type, so a null id survives the round trip. The reader
        // gets it back through readValue and a cast.
        dest.writeValue(this.orderProductId);
        dest.writeString(this.itemId);
        dest.writeString(this.rootItemId);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.unit);
        dest.writeString(this.itemType);
        // BigDecimal and LinkedHashMap values go through Java serialization, so the reader must
        // cast each one back to the same type.
        dest.writeSerializable(this.costPrice);
        dest.writeSerializable(this.attributes);
        dest.writeParcelable(this.defaultWarehouse, flags);
        // The boolean is stored as one byte, 1 or 0. On reading, any non-zero byte counts as true.
        dest.writeByte(this.hasProcurementInspection ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.quantity);
        dest.writeParcelable(this.saleUnit, flags);
    }

    /**
     * Reads must mirror writeToParcel field for field. Adding, removing or reordering a field on
     * only one side shifts every later read onto the wrong data.
     */
    protected OrderProductItem(Parcel in) {
        this.orderProductId = (Long) in.readValue(Long.class.getClassLoader());
        this.itemId = in.readString();
        this.rootItemId = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.unit = in.readString();
        this.itemType = in.readString();
        this.costPrice = (BigDecimal) in.readSerializable();
        this.attributes = (LinkedHashMap<String, String>) in.readSerializable();
        this.defaultWarehouse = in.readParcelable(Warehouse.class.getClassLoader());
        this.hasProcurementInspection = in.readByte() != 0;
        this.quantity = (BigDecimal) in.readSerializable();
        this.saleUnit = in.readParcelable(MultiUnit.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderProductItem> CREATOR = new Parcelable.Creator<OrderProductItem>() {
        @Override
        public OrderProductItem createFromParcel(Parcel source) {
            return new OrderProductItem(source);
        }

        @Override
        public OrderProductItem[] newArray(int size) {
            return new OrderProductItem[size];
        }
    };
}
