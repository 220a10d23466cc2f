package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 员工（销售员、质检员、生产人员等）
 */
data class Staff(
        var id: Long = 0,
        var name: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // id is a non-null Long written with writeLong, so it defaults to 0 and is never null;
        // read order matches write order.
        writeLong(id)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Staff> = object : Parcelable.Creator<Staff> {
            override fun createFromParcel(source: Parcel): Staff = Staff(source)
            override fun newArray(size: Int): Array<Staff?> = arrayOfNulls(size)
        }
    }
}
