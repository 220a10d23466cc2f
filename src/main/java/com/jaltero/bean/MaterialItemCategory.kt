/*
 * Category with id, name, parent id, tenant id and a deleted flag that can travel in an Android
 * Parcel. writeToParcel writes the five fields in declaration order, and the Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

data class MaterialItemCategory(
        var id: String?,
        var name: String?,
        var parentId: String?,
        var tenantId: String?,
        var deleted: Boolean?
):Parcelable{
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Boolean::class.java.classLoader) as Boolean?
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(parentId)
        dest.writeString(tenantId)
        // writeValue records a type tag, so a null deleted flag comes back as null through
        // readValue rather than false.
        dest.writeValue(deleted)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialItemCategory> = object : Parcelable.Creator<MaterialItemCategory> {
            override fun createFromParcel(source: Parcel): MaterialItemCategory {
                return MaterialItemCategory(source)
            }

            override fun newArray(size: Int): Array<MaterialItemCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
