/*
 * Wraps a list of audit nodes as a Parcelable, writing it with writeList and reading it back into
 * a new mutable list.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

data class AuditNodeInfo(
    val records: List<AuditNode>?
) : Parcelable {
    /**
     * readList fills the new list in place, and the cast lets it take AuditNode items; the list is
     * never null after reading, because a fresh list is always passed in.
     */
    constructor(source: Parcel) : this(
        mutableListOf<AuditNode>().apply { source.readList(this as MutableList<Any?>, AuditNode::class.java.classLoader) }
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(records)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuditNodeInfo> = object : Parcelable.Creator<AuditNodeInfo> {
            override fun createFromParcel(source: Parcel): AuditNodeInfo {
                return AuditNodeInfo(source)
            }

            override fun newArray(size: Int): Array<AuditNodeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
