/*
 * Holds an assignee's id, int type, name and MachineItem list, parcels them by hand, and bases
 * equality and hashing on the id alone.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssigneeInfoBean implements Parcelable {
    private Long assigneeId;
    private int assigneeType;
    private String assigneeName;
    private List<MachineItem> machineValues;

    public AssigneeInfoBean() {
    }

    public Long getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(Long assigneeId) {
        this.assigneeId = assigneeId;
    }

    public int getAssigneeType() {
        return assigneeType;
    }

    public void setAssigneeType(int assigneeType) {
        this.assigneeType = assigneeType;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public List<MachineItem> getMachineValues() {
        return machineValues;
    }

    public void setMachineValues(List<MachineItem> machineValues) {
        this.machineValues = machineValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker byte goes before the id because writeLong cannot carry null. A null id writes
        // only 0; an id of 42 writes 1 and then 42L. The constructor reads the byte first to learn
        // whether a long follows.
        if (this.assigneeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.assigneeId);
        }
        dest.writeInt(this.assigneeType);
        dest.writeString(this.assigneeName);
        // writeTypedList writes the count and then each MachineItem. A null list is written as -1,
        // which createTypedArrayList turns back into null.
        dest.writeTypedList(this.machineValues);
    }

    protected AssigneeInfoBean(Parcel in) {
        if (in.readByte() == 0) {
            this.assigneeId = null;
        } else {
            this.assigneeId = in.readLong();
        }
        this.assigneeType = in.readInt();
        this.assigneeName = in.readString();
        // MachineItem.CREATOR rebuilds each element. The result is a new ArrayList, or null if a
        // null list was written.
        this.machineValues = in.createTypedArrayList(MachineItem.CREATOR);
    }

    @Override
    public boolean equals(Object p) {
        if (p == null || !(p instanceof AssigneeInfoBean)) {
            return false;
        }
        // Without an id, fall back to identity, matching hashCode()
        if (this.assigneeId == null) {
            return p == this;
        }
        // Two beans with the same non-null id are equal whatever their type, name or machines, and
        // a bean that has an id never equals one without.
        return this.assigneeId.equals(((AssigneeInfoBean) p).assigneeId);
    }

    @Override
    public int hashCode() {
        // The long id is cut to its low 32 bits, so ids 1 and 4294967297 share hash 1 while equals
        // still tells them apart. Without an id, the identity hash is used, matching the identity
        // equals.
        return assigneeId != null ? assigneeId.intValue() : super.hashCode();
    }

    public static final Creator<AssigneeInfoBean> CREATOR = new Creator<AssigneeInfoBean>() {
        @Override
        public AssigneeInfoBean createFromParcel(Parcel source) {
            return new AssigneeInfoBean(source);
        }

        @Override
        public AssigneeInfoBean[] newArray(int size) {
            return new AssigneeInfoBean[size];
        }
    };
}
