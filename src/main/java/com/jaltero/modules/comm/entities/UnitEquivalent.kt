/*
 * Holds a unit conversion from purchase unit to base unit, in both directions, and makes it
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.jaltero.modules.comm.entities

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

@SuppressLint("ParcelCreator")
data class UnitEquivalent(
    var base_unit_id: Long?,
    var purchase_unit_id: Long?,
    var purchase_unit_name: String?,
    var purchase_to_base_quantity: BigDecimal?,
    var base_to_purchase_quantity: BigDecimal?
):Parcelable{
    /**
     * Reads the fields back in writeToParcel's order; readValue lets null ids come back as null.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?
    ) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitEquivalent> = object : Parcelable.Creator<UnitEquivalent> {
            override fun createFromParcel(source: Parcel): UnitEquivalent {
                return UnitEquivalent(source)
            }

            override fun newArray(size: Int): Array<UnitEquivalent?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Any change to the field order here must be made in the Parcel constructor as well.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(base_unit_id)
        dest.writeValue(purchase_unit_id)
        dest.writeString(purchase_unit_name)
        dest.writeSerializable(purchase_to_base_quantity)
        dest.writeSerializable(base_to_purchase_quantity)
    }

    /**
     * Returning 0 means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
