/*
 * Holds one unit's conversion ratios against a base unit, passable through a Parcel. writeToParcel
 * writes the fields in declaration order and the Parcel constructor, used by CREATOR, reads them
 * back in that same order, so changing the order on one side alone breaks decoding.
 */
package com.jaltero.modules.inventory.entities

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class AssistEquivalent(val baseUnitId:Long,
                            val unitId:Long,
                            val unitName:String,
                            val unitToBaseRatio:BigDecimal,
                            val baseToUnitRatio :BigDecimal,
                            val useUnitToBaseRatio :BigDecimal) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(baseUnitId)
        parcel.writeLong(unitId)
        parcel.writeString(unitName)
        parcel.writeSerializable(unitToBaseRatio)
        parcel.writeSerializable(baseToUnitRatio)
        parcel.writeSerializable(useUnitToBaseRatio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssistEquivalent> {
        override fun createFromParcel(parcel: Parcel): AssistEquivalent {
            return AssistEquivalent(parcel)
        }

        override fun newArray(size: Int): Array<AssistEquivalent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null unit name read back becomes an empty string; the three ratios are read as
     * Serializable and cast back to BigDecimal.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal
    )

}
