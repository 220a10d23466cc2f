package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country, province, city or district of an address.
 */
public class AddressItem implements Parcelable {
    /**
     * id is boxed so an absent id stays null instead of reading as 0.
     */
    private Integer id;
    private String name;

    public AddressItem() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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
        // writeValue keeps a null id apart from 0. The constructor must read it back with
        // readValue in the same position.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Fields must be read in the order writeToParcel writes them. If only one side changes, fields
     * get mixed up.
     */
    protected AddressItem(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
        @Override
        public AddressItem createFromParcel(Parcel source) {
            return new AddressItem(source);
        }

        @Override
        public AddressItem[] newArray(int size) {
            return new AddressItem[size];
        }
    };
}
