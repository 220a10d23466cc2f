/*
 * Carries an item id and a BigDecimal quantity between Android components by Parcel, writing and
 * reading the two fields in the same fixed order.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ParamObj implements Parcelable {
    public String rootItemId;
    public BigDecimal quantity;

    public ParamObj(){

    }

    /**
     * Reads fields in the order writeToParcel wrote them. Swapping the two reads would
     * misinterpret the parcel data.
     */
    protected ParamObj(Parcel in) {
        rootItemId = in.readString();
        quantity = (BigDecimal) in.readSerializable();
    }

    public static final Creator<ParamObj> CREATOR = new Creator<ParamObj>() {
        @Override
        public ParamObj createFromParcel(Parcel in) {
            return new ParamObj(in);
        }

        @Override
        public ParamObj[] newArray(int size) {
            return new ParamObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(rootItemId);
        // BigDecimal has no Parcel primitive, so it travels through Java serialization, and a null
        // quantity comes back as null.
        parcel.writeSerializable(quantity);
    }
}
