package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QcPlan implements Parcelable {
    private Long id;
    private String name;

    public QcPlan() {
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
        // writeValue, unlike writeLong, carries a null id; the constructor reads it with readValue
        // and casts it to Long.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads in write order: id first, then name.
     */
    protected QcPlan(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<QcPlan> CREATOR = new Creator<QcPlan>() {
        @Override
        public QcPlan createFromParcel(Parcel source) {
            return new QcPlan(source);
        }

        @Override
        public QcPlan[] newArray(int size) {
            return new QcPlan[size];
        }
    };
}
