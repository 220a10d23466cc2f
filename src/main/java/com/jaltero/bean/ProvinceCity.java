/*
 * Pairs a province name with its list of City entries and can be passed between Android components
 * as a Parcelable. writeToParcel writes the name and then the list, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProvinceCity implements Parcelable {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    public ProvinceCity() {
    }

    protected ProvinceCity(Parcel in) {
        this.name = in.readString();
        // City.CREATOR rebuilds each list element; a list written as null comes back as null.
        this.city = in.createTypedArrayList(City.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProvinceCity> CREATOR = new Parcelable.Creator<ProvinceCity>() {
        @Override
        public ProvinceCity createFromParcel(Parcel source) {
            return new ProvinceCity(source);
        }

        @Override
        public ProvinceCity[] newArray(int size) {
            return new ProvinceCity[size];
        }
    };
}
