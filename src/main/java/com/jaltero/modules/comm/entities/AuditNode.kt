/*
 * Carries one approval step's node id, time, operator and order status across an Android Parcel,
 * writing and reading the nullable fields in the same fixed order.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

// 审批节点
data class AuditNode(
    val nodeId: Long?, // 审批节点id
    val time: String?, // 审批时间
    val operator: String?, // 操作人
    var orderStatus: Int?    // 单据状态
) : Parcelable {
    /**
     * The id and the status are read with readValue as boxed types so that null survives the round
     * trip; reordering these reads without changing writeToParcel would put values in the wrong
     * fields.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(nodeId)
        dest.writeString(time)
        dest.writeString(operator)
        dest.writeValue(orderStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuditNode> = object : Parcelable.Creator<AuditNode> {
            override fun createFromParcel(source: Parcel): AuditNode {
                return AuditNode(source)
            }

            override fun newArray(size: Int): Array<AuditNode?> {
                return arrayOfNulls(size)
            }
        }
    }

}
