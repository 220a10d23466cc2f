/*
 * Wraps an approval process with a mutable selection flag, and makes both Parcelable so a list of
 * selections can pass between Android components.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class ReviewFlowBean(
    val sourceData: ApprovalProcesses,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * Reads sourceData and then the flag, in write order; the !! throws if the Parcel held a null
     * process.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<ApprovalProcesses>(
            ApprovalProcesses::class.java.classLoader
        )!!,
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sourceData, flags)
        // Stores the flag as one byte, 1 or 0; on reading, any nonzero byte becomes true.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewFlowBean> {
        override fun createFromParcel(parcel: Parcel): ReviewFlowBean {
            return ReviewFlowBean(parcel)
        }

        override fun newArray(size: Int): Array<ReviewFlowBean?> {
            return arrayOfNulls(size)
        }
    }

}
