package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An operation log line of a machine work order.
 */
public class ProcedureMachineLogItem implements Parcelable {
    private String operator;
    private String operationTime;
    private String operationLog;

    public ProcedureMachineLogItem() {
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getOperationLog() {
        return operationLog;
    }

    public void setOperationLog(String operationLog) {
        this.operationLog = operationLog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the same order the Parcel constructor reads them. Adding or reordering
     * a field means changing both together, or values shift into the wrong fields without any
     * error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.operator);
        dest.writeString(this.operationTime);
        dest.writeString(this.operationLog);
    }

    /**
     * Reads back what writeToParcel wrote, field for field; a null string round-trips as null.
     */
    protected ProcedureMachineLogItem(Parcel in) {
        this.operator = in.readString();
        this.operationTime = in.readString();
        this.operationLog = in.readString();
    }

    public static final Creator<ProcedureMachineLogItem> CREATOR = new Creator<ProcedureMachineLogItem>() {
        @Override
        public ProcedureMachineLogItem createFromParcel(Parcel source) {
            return new ProcedureMachineLogItem(source);
        }

        @Override
        public ProcedureMachineLogItem[] newArray(int size) {
            return new ProcedureMachineLogItem[size];
        }
    };
}
