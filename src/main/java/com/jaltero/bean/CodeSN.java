/*
 * Holds a code id and an SN string, either of which may be null, and parcels them as two strings.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CodeSN implements Parcelable {
    private String codeId;
    private String SN;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, codeId first and then SN. Swapping the
        // order on only one side makes the two values arrive swapped.
        dest.writeString(this.codeId);
        dest.writeString(this.SN);
    }

    public CodeSN() {
    }

    protected CodeSN(Parcel in) {
        this.codeId = in.readString();
        this.SN = in.readString();
    }

    public static final Creator<CodeSN> CREATOR = new Creator<CodeSN>() {
        @Override
        public CodeSN createFromParcel(Parcel source) {
            return new CodeSN(source);
        }

        @Override
        public CodeSN[] newArray(int size) {
            return new CodeSN[size];
        }
    };
}
