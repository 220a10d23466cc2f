package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A machine.
 */
public class MachineItem implements Parcelable {
    /**
     * Boxed, so an absent id stays null instead of 0.
     */
    private Long id;
    private String name;

    public MachineItem() {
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
        // writeValue keeps a null id. The order is id, then name, on both sides.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads in the exact order writeToParcel writes.
     */
    protected MachineItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<MachineItem> CREATOR = new Creator<MachineItem>() {
        @Override
        public MachineItem createFromParcel(Parcel source) {
            return new MachineItem(source);
        }

        @Override
        public MachineItem[] newArray(int size) {
            return new MachineItem[size];
        }
    };
}
