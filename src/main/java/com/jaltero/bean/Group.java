package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A staff group.
 */
public class Group implements Parcelable {
    /**
     * Boxed, so a null id survives parceling.
     */
    private Long id;
    private String groupName;

    public Group() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, then groupName. The constructor must read them in this order.
        dest.writeValue(this.id);
        dest.writeString(this.groupName);
    }

    /**
     * The read order mirrors writeToParcel; the boxed id comes back through readValue.
     */
    protected Group(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupName = in.readString();
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
