/*
 * Carries one audit step of an order (time, operator, node id, status) and makes it Parcelable, so
 * Android can write it to a Parcel and rebuild it through CREATOR.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class OrderAuditNodeEntity(
    val time: String?,
    val operator : String?,
    val nodeId : Long ,
    val orderStatus:Int
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: two strings, a Long, then an Int; changing
     * either side alone shifts every later field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readInt()
) {
}

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(time)
        writeString(operator)
        writeLong(nodeId)
        writeInt(orderStatus)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderAuditNodeEntity> = object :
Parcelable.Creator<OrderAuditNodeEntity> {
            override fun createFromParcel(source: Parcel): OrderAuditNodeEntity = OrderAuditNodeEntity(source)
            override fun newArray(size: Int): Array<OrderAuditNodeEntity?> = arrayOfNulls(size)
        }
    }
}
