package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Progress implements Parcelable {
    /**
     * No check keeps finished within total or total above zero, so a percentage from these two
     * needs a zero and null guard.
     */
    private BigDecimal finished;
    private BigDecimal total;

    public Progress() {
    }

    public BigDecimal getFinished() {
        return finished;
    }

    public void setFinished(BigDecimal finished) {
        this.finished = finished;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each BigDecimal is written as a Serializable; null is written and read back as null, and
        // the constructor casts in the same order.
        dest.writeSerializable(this.finished);
        dest.writeSerializable(this.total);
    }

    protected Progress(Parcel in) {
        this.finished = (BigDecimal) in.readSerializable();
        this.total = (BigDecimal) in.readSerializable();
    }

    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel source) {
            return new Progress(source);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };
}
