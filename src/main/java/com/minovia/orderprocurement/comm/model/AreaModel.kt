/*
 * A node in a region tree: an optional id and name plus a list of child areas of the same type,
 * parcelled recursively.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 区域通用model
 */
data class AreaModel(
        val id: Long?,
        val name: String?,
        val child: List<AreaModel>?
) : Parcelable {
    /**
     * id goes through readValue because it is a nullable Long; writeValue tags the type so that
     * null survives. child is rebuilt through CREATOR, so each child calls this constructor again,
     * and a null list reads back as null.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.createTypedArrayList(AreaModel.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
        writeTypedList(child)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AreaModel> = object : Parcelable.Creator<AreaModel> {
            override fun createFromParcel(source: Parcel): AreaModel = AreaModel(source)
            override fun newArray(size: Int): Array<AreaModel?> = arrayOfNulls(size)
        }
    }
}
