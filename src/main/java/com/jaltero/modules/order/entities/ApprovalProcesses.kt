/*
 * Carries an approval process's id, name and isDefault flag between Android components as a
 * Parcelable. The Parcel constructor reads the fields back in the order writeToParcel writes them.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class ApprovalProcesses(val id:Long,val name:String,val isDefault:Int):Parcelable {
    /**
     * A null name read from the parcel becomes an empty string, so the non-null property always
     * holds a value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readInt()) {
    }

    /**
     * The order Long, String, Int must match the reading constructor, otherwise the fields are
     * misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(isDefault)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ApprovalProcesses> {
        override fun createFromParcel(parcel: Parcel): ApprovalProcesses {
            return ApprovalProcesses(parcel)
        }

        override fun newArray(size: Int): Array<ApprovalProcesses?> {
            return arrayOfNulls(size)
        }
    }
}
