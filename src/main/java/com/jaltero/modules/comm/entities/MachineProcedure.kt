/*
 * Pairs a procedure id with its name and makes the pair Parcelable.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable

data class MachineProcedure(
    val id: Long?,
    val procedureName: String?
) : Parcelable {
    /**
     * The id is read with readValue rather than readLong so that a null id survives the round
     * trip. writeValue stores a type tag before the value, and the boxed result is cast back to
     * Long?.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(id)
        writeString(procedureName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MachineProcedure> = object : Parcelable.Creator<MachineProcedure> {
            override fun createFromParcel(source: Parcel): MachineProcedure = MachineProcedure(source)
            override fun newArray(size: Int): Array<MachineProcedure?> = arrayOfNulls(size)
        }
    }
}
