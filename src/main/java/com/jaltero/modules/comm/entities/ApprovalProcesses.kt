/*
 * Holds an approval process's id, name and default flag and moves them through an Android Parcel;
 * the Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

data class ApprovalProcesses(
    val id: Long,
    val name: String,
    val isDefault: Int // 是否默认
) : Parcelable {
    /**
     * Reads id, name and isDefault in write order; name is forced non-null, so a parcel holding a
     * null string there throws.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()!!,
        source.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(isDefault)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalProcesses> = object : Parcelable.Creator<ApprovalProcesses> {
            override fun createFromParcel(source: Parcel): ApprovalProcesses {
                return ApprovalProcesses(source)
            }

            override fun newArray(size: Int): Array<ApprovalProcesses?> {
                return arrayOfNulls(size)
            }
        }
    }

}
