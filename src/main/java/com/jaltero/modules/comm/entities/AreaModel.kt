/*
 * Describes a tree of areas in which each area carries an optional list of child areas. The
 * children are parcelled recursively through the same CREATOR, so a whole nested hierarchy travels
 * in one Parcel.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

data class AreaModel(
    val id: Long?,
    val name: String?,
    val child: List<AreaModel>?
) : Parcelable {
    /**
     * readValue brings a null id back as null, which readLong could not do; the child list is
     * rebuilt with CREATOR to match writeTypedList.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.createTypedArrayList(CREATOR)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeTypedList(child)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AreaModel> = object : Parcelable.Creator<AreaModel> {
            override fun createFromParcel(source: Parcel): AreaModel {
                return AreaModel(source)
            }

            override fun newArray(size: Int): Array<AreaModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
