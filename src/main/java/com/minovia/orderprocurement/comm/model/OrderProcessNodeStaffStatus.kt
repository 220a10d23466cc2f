/*
 * Holds one staff member's approval status within a node and parcels it; OrderProcessNode reads
 * and writes lists of these through CREATOR, so the field order here is part of that node's parcel
 * layout.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 节点员工审批状态
 */
data class OrderProcessNodeStaffStatus(
    val staffId: Long?,
    val staffName: String?,
    val status : Int = 0
) : Parcelable {
    /**
     * staffId is read with readValue so a null survives, and the read order matches writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(staffId)
        dest.writeString(staffName)
        dest.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderProcessNodeStaffStatus> = object : Parcelable.Creator<OrderProcessNodeStaffStatus> {
            override fun createFromParcel(source: Parcel): OrderProcessNodeStaffStatus {
                return OrderProcessNodeStaffStatus(source)
            }

            override fun newArray(size: Int): Array<OrderProcessNodeStaffStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
