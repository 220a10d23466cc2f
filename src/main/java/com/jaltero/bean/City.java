package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Boxed id, so null survives parceling through writeValue/readValue.
 */
public class City implements Parcelable {
    private Integer id;
    private String name;

    public City() {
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
        // Writes id, then name. The constructor reads them in this order.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * The read order must match writeToParcel. The Integer class loader is used to read the boxed
     * id.
     */
    protected City(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
