/*
 * Carries a warehouse id and name through Android Parcels, so it can travel in Intents or Bundles.
 */
package com.minovia.nccomponents.materials.model

import android.os.Parcel
import android.os.Parcelable

data class DefaultWarehouse(val id: Long,
                            val name: String) : Parcelable {

    /**
     * Reads the id first and then the name, the same order writeToParcel uses; if one order
     * changes without the other, unpacking goes wrong.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultWarehouse> = object : Parcelable.Creator<DefaultWarehouse> {
            override fun createFromParcel(source: Parcel): DefaultWarehouse {
                return DefaultWarehouse(source)
            }

            override fun newArray(size: Int): Array<DefaultWarehouse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
