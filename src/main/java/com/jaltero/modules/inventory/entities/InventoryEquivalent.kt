/*
 * Describes a unit with its ratios to a base unit and makes it Parcelable so that it can pass
 * through Android Parcels. The secondary constructor reads the fields in the same order that
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.jaltero.modules.inventory.entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class InventoryEquivalent(
    val baseUnitId: Long?,
    val unitId: Long?,
    val unitName: String?,
    val unitToBaseRatio: BigDecimal?,
    val baseToUnitRatio: BigDecimal?,
    val useUnitToBaseRatio: BigDecimal?
) : Parcelable{
    /**
     * Any reordering here must be mirrored in writeToParcel; the safe casts turn a value of the
     * wrong type into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readSerializable() as? BigDecimal,
        parcel.readSerializable() as? BigDecimal,
        parcel.readSerializable() as? BigDecimal
    ) {
    }

    /**
     * writeValue tags each value's type, so a null Long reads back as null rather than zero.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(baseUnitId)
        parcel.writeValue(unitId)
        parcel.writeString(unitName)
        parcel.writeSerializable(unitToBaseRatio)
        parcel.writeSerializable(baseToUnitRatio)
        parcel.writeSerializable(useUnitToBaseRatio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryEquivalent> {
        override fun createFromParcel(parcel: Parcel): InventoryEquivalent {
            return InventoryEquivalent(parcel)
        }

        override fun newArray(size: Int): Array<InventoryEquivalent?> {
            return arrayOfNulls(size)
        }
    }
}
