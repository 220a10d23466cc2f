/*
 * Holds an order process node with its staff approval statuses and flattens it to an Android
 * Parcel; the Parcel constructor, reached through CREATOR, reads fields back in the same order
 * writeToParcel writes them.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 订单流程节点
 */
data class OrderProcessNode(
    val id : Long?,
    val name : String?,
    val approvalType: Int?,
    val status : Int = 0,
    val staffStatus : List<OrderProcessNodeStaffStatus>?
) : Parcelable {
    /**
     * readValue keeps a null id or approvalType intact, while status, never null, uses readInt.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readInt(),
        source.createTypedArrayList(OrderProcessNodeStaffStatus.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeValue(approvalType)
        dest.writeInt(status)
        // A null staffStatus list is written as a marker and read back as null by
        // createTypedArrayList.
        dest.writeTypedList(staffStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderProcessNode> = object : Parcelable.Creator<OrderProcessNode> {
            override fun createFromParcel(source: Parcel): OrderProcessNode {
                return OrderProcessNode(source)
            }

            override fun newArray(size: Int): Array<OrderProcessNode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
