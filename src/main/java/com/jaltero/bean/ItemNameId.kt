/*
 * Pairs a nullable id with a name and makes the pair Parcelable. The Parcel constructor reads the
 * id, then the name, matching the write order in writeToParcel, and CREATOR builds instances
 * through that constructor.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

data class ItemNameId(
        var id: Long?,
        var name: String?
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * writeValue records a null id so that it reads back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemNameId> = object : Parcelable.Creator<ItemNameId> {
            override fun createFromParcel(source: Parcel): ItemNameId = ItemNameId(source)
            override fun newArray(size: Int): Array<ItemNameId?> = arrayOfNulls(size)
        }
    }

}
