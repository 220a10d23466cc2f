package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bin (storage location) of a warehouse.
 */
public class WarehouseLocation implements Parcelable {
    private Long id;
    private String name;

    public WarehouseLocation() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null id round-trip; the Parcel constructor reads id, then name.
        // Warehouse embeds this both in a typed list and as a single Parcelable, so a layout
        // change affects both.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    protected WarehouseLocation(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<WarehouseLocation> CREATOR = new Creator<WarehouseLocation>() {
        @Override
        public WarehouseLocation createFromParcel(Parcel source) {
            return new WarehouseLocation(source);
        }

        @Override
        public WarehouseLocation[] newArray(int size) {
            return new WarehouseLocation[size];
        }
    };
}
