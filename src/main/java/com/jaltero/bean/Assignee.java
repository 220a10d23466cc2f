package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A staff member a task is assigned to.
 */
public class Assignee implements Parcelable {
    /**
     * Boxed, so an unknown id stays null.
     */
    private Long id;
    private String name;

    public Assignee() {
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
        // writeValue/readValue carry a null id across the Parcel. Both sides must keep this field
        // order.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads in the same order writeToParcel writes: id, then name.
     */
    protected Assignee(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Creator<Assignee> CREATOR = new Creator<Assignee>() {
        @Override
        public Assignee createFromParcel(Parcel source) {
            return new Assignee(source);
        }

        @Override
        public Assignee[] newArray(int size) {
            return new Assignee[size];
        }
    };
}
