/*
 * Describes one procedure step as a mutable bean that can travel through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The nested Assignee and QcPlan objects are
 * written as Parcelables inside it.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Procedure implements Parcelable {
    private Long id;
    private String tenantID;
    private String procedureName;
    private String description;
    private Assignee assignee;
    private QcPlan qc_plan;
    private Integer type;
    private int outsourcing;
    private long level_id;

    public long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(long level_id) {
        this.level_id = level_id;
    }

    public int getOutsourcing() {
        return outsourcing;
    }

    public void setOutsourcing(int outsourcing) {
        this.outsourcing = outsourcing;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getProcedureName() {
        return procedureName;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Assignee getAssignee() {
        return assignee;
    }

    public void setAssignee(Assignee assignee) {
        this.assignee = assignee;
    }

    public QcPlan getQc_plan() {
        return qc_plan;
    }

    public void setQc_plan(QcPlan qc_plan) {
        this.qc_plan = qc_plan;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Procedure() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed id and type go through writeValue so that a null survives the trip; the reads
        // use readValue and cast the result back to Long and Integer.
        dest.writeValue(this.id);
        dest.writeString(this.tenantID);
        dest.writeString(this.procedureName);
        dest.writeString(this.description);
        dest.writeParcelable(this.assignee, flags);
        dest.writeParcelable(this.qc_plan, flags);
        dest.writeValue(this.type);
        // The primitive outsourcing and level_id are written last; a new field needs its write and
        // its read at the same position in both methods, or every later value is read from the
        // wrong offset.
        dest.writeInt(this.outsourcing);
        dest.writeLong(this.level_id);
    }

    protected Procedure(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.tenantID = in.readString();
        this.procedureName = in.readString();
        this.description = in.readString();
        // Each nested Parcelable is read with its own class's loader so the Parcel can instantiate
        // it.
        this.assignee = in.readParcelable(Assignee.class.getClassLoader());
        this.qc_plan = in.readParcelable(QcPlan.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.outsourcing = in.readInt();
        this.level_id = in.readLong();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Procedure instances from a Parcel
     * and to allocate arrays of them.
     */
    public static final Parcelable.Creator<Procedure> CREATOR = new Parcelable.Creator<Procedure>() {
        @Override
        public Procedure createFromParcel(Parcel source) {
            return new Procedure(source);
        }

        @Override
        public Procedure[] newArray(int size) {
            return new Procedure[size];
        }
    };
}
