/*
 * Holds one approval process option (id, name and an isDefault flag kept as an Int) and can travel
 * in Intents or Bundles as a Parcel.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 审批流程 id 名称 选中状态
 */
data class ApprovalProcesses(
        val id: Long,
        val name: String,
        val isDefault: Int
): Parcelable {
    /**
     * Reads long, string and int, matching the write order. name is forced non-null with !!, so a
     * null there throws.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeInt(isDefault)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalProcesses> = object : Parcelable.Creator<ApprovalProcesses> {
            override fun createFromParcel(source: Parcel): ApprovalProcesses = ApprovalProcesses(source)
            override fun newArray(size: Int): Array<ApprovalProcesses?> = arrayOfNulls(size)
        }
    }
}
