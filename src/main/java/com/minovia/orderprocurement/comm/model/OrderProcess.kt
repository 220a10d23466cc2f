/*
 * Carries a process configuration, made of its ids, name and list of nodes, as a Parcelable.
 * writeToParcel writes id, name, processId and nodes in that order, and the Parcel constructor
 * reads them back in the same order.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * 流程配置模型
 *
 * @property id 流程ID
 * @property name 流程名
 * @property processId 流程ID
 * @property nodes 流程节点
 */
data class OrderProcess(
    val id: Long?,
    val name: String?,
    val processId: Long?,
    val nodes: List<OrderProcessNode>?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        ArrayList<OrderProcessNode>().apply {
            // The nodes are read into a fresh list using OrderProcessNode's class loader. A null
            // nodes list is written with a negative length, so readList adds nothing and the
            // rebuilt object gets an empty list, not null.
            source.readList(this as MutableList<Any?>, OrderProcessNode::class.java.classLoader)
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
        writeValue(processId)
        writeList(nodes)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderProcess> = object : Parcelable.Creator<OrderProcess> {
            override fun createFromParcel(source: Parcel): OrderProcess =
                OrderProcess(source)

            override fun newArray(size: Int): Array<OrderProcess?> = arrayOfNulls(size)
        }
    }
}
