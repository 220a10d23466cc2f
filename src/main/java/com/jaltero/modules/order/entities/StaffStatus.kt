/*
 * Immutable staff id, name and integer status, Parcelable so the record can pass between Android
 * components.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class StaffStatus(
    val staffId:Long,
    val staffName:String,
    val status:Int
) : Parcelable {
    /**
     * Reads the long, string and int in exactly the order writeToParcel writes them, so changing
     * the order on either side breaks the round trip; the !! throws on a null name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(staffId)
        parcel.writeString(staffName)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StaffStatus> {
        override fun createFromParcel(parcel: Parcel): StaffStatus {
            return StaffStatus(parcel)
        }

        override fun newArray(size: Int): Array<StaffStatus?> {
            return arrayOfNulls(size)
        }
    }

}
