/*
 * Parcels a nullable id and name pair, and the Parcel constructor reads the id first, then the
 * name, mirroring writeToParcel.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

data class NameItem(
        var id: Long?,
        var name: String?) : Parcelable {
    /**
     * readValue rather than readLong lets a null id written by writeValue come back as null.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            name = source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameItem> = object : Parcelable.Creator<NameItem> {
            override fun createFromParcel(source: Parcel): NameItem = NameItem(source)
            override fun newArray(size: Int): Array<NameItem?> = arrayOfNulls(size)
        }
    }
}
