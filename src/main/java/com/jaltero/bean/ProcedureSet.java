/*
 * Holds a procedure set's id, name and description and makes it Parcelable so it can be passed
 * between Android components. The parcel layout is a long followed by two strings, and the
 * constructor that reads a parcel must mirror writeToParcel exactly.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcedureSet implements Parcelable {


    private long id;
    private String setName;
    private String description;

    public long getId() {
        return id;
    }

    /**
     * Takes an int, which is widened into the long field, while getId returns a long.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public ProcedureSet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.setName);
        dest.writeString(this.description);
    }

    /**
     * Reads id, setName and description in exactly the order writeToParcel writes them. Any new
     * field must be written and read at the same position in both methods.
     */
    protected ProcedureSet(Parcel in) {
        this.id = in.readLong();
        this.setName = in.readString();
        this.description = in.readString();
    }

    public static final Creator<ProcedureSet> CREATOR = new Creator<ProcedureSet>() {
        @Override
        public ProcedureSet createFromParcel(Parcel source) {
            return new ProcedureSet(source);
        }

        @Override
        public ProcedureSet[] newArray(int size) {
            return new ProcedureSet[size];
        }
    };

}
