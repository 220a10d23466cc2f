/*
 * Describes an order process with its id, name, processId and mutable list of Node steps, and
 * parcels them in the order id, name, nodes, processId.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable

data class OrderProcessBean(
    val id: Long = 0L,
    val name: String = "",
    val nodes: MutableList<Node>,
    val processId: Long = 0L
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(Node),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeTypedList(nodes)
        parcel.writeLong(processId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderProcessBean> {
        override fun createFromParcel(parcel: Parcel): OrderProcessBean {
            return OrderProcessBean(parcel)
        }

        override fun newArray(size: Int): Array<OrderProcessBean?> {
            return arrayOfNulls(size)
        }
    }
}
