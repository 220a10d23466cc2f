/*
 * Parcelable address bean with phone and mobile numbers, a free-text address, a label, a default
 * flag, a calling code and four AddressItem parts for country, province, city and district.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order that differs from
 * declaration order. Nested AddressItem values are written as Parcelables and read back with
 * AddressItem's class loader, and CREATOR rebuilds instances from a Parcel.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderAddress implements Parcelable {
    private Long id;
    /**
     * Kept as an int flag rather than a boolean; it goes through writeInt and readInt, so any int
     * value round-trips unchanged.
     */
    private int default_address;
    private String phone;
    private String address;
    private AddressItem province;
    private String label;
    private AddressItem district;
    private AddressItem city;
    private AddressItem country;
    private String mobile;
    private String contacts;
    private String calling_code;

    public String getCalling_code() {
        return calling_code;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public int getDefault_address() {
        return default_address;
    }

    public void setDefault_address(int default_address) {
        this.default_address = default_address;
    }

    /**
     * A boxed Long, so a missing id stays null, and it is carried with writeValue rather than
     * writeLong for that reason.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AddressItem getProvince() {
        return province;
    }

    public void setProvince(AddressItem province) {
        this.province = province;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public AddressItem getDistrict() {
        return district;
    }

    public void setDistrict(AddressItem district) {
        this.district = district;
    }

    public AddressItem getCity() {
        return city;
    }

    public void setCity(AddressItem city) {
        this.city = city;
    }

    public AddressItem getCountry() {
        return country;
    }

    public void setCountry(AddressItem country) {
        this.country = country;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }



    public OrderAddress() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: id, default flag, phone, address, province, label,
        // district, city, country, mobile, contacts, calling code. The constructor reads it in
        // exactly this order, so a new field must be appended in both places at the same position.
        dest.writeValue(this.id);
        dest.writeInt(this.default_address);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        // writeParcelable records the class name before the object, and a null province is written
        // as null and read back as null.
        dest.writeParcelable(this.province, flags);
        dest.writeString(this.label);
        dest.writeParcelable(this.district, flags);
        dest.writeParcelable(this.city, flags);
        dest.writeParcelable(this.country, flags);
        dest.writeString(this.mobile);
        dest.writeString(this.contacts);
        dest.writeString(this.calling_code);
    }

    /**
     * Protected, and reached through CREATOR; each read consumes the next slot, so one missing or
     * extra read shifts every later field.
     */
    protected OrderAddress(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.default_address = in.readInt();
        this.phone = in.readString();
        this.address = in.readString();
        // The class loader passed here is used to find the AddressItem class named in the stream;
        // without the right loader the lookup can fail.
        this.province = in.readParcelable(AddressItem.class.getClassLoader());
        this.label = in.readString();
        this.district = in.readParcelable(AddressItem.class.getClassLoader());
        this.city = in.readParcelable(AddressItem.class.getClassLoader());
        this.country = in.readParcelable(AddressItem.class.getClassLoader());
        this.mobile = in.readString();
        this.contacts = in.readString();
        this.calling_code = in.readString();
    }

    /**
     * The platform finds this static field by name to rebuild OrderAddress objects and the arrays
     * that newArray sizes.
     */
    public static final Parcelable.Creator<OrderAddress> CREATOR = new Parcelable.Creator<OrderAddress>() {
        @Override
        public OrderAddress createFromParcel(Parcel source) {
            return new OrderAddress(source);
        }

        @Override
        public OrderAddress[] newArray(int size) {
            return new OrderAddress[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the written contents is a file descriptor.
        return 0;
    }
}
