/*
 * Describes one unit of measure with its base unit and the conversion ratios in both directions,
 * and makes it parcelable so it can pass between Android components. The Parcel constructor must
 * read the five fields in exactly the order writeToParcel writes them, and CREATOR hands platform
 * unparceling to that constructor.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

/**
 * 多单位模型
 *
 * @property baseUnitId 基本单位ID
 * @property unitId 单位ID
 * @property unitName 单位名称
 * @property unitToBaseRatio 单位转基本单位Ratio
 * @property baseToUnitRatio 基本单位转单位Ratio
 */
data class MultiUnit(
    var baseUnitId: Int?,
    var unitId: Int?,
    var unitName: String?,
    var unitToBaseRatio: BigDecimal?,
    var baseToUnitRatio: BigDecimal?
) : Parcelable {
    /**
     * Both ids use readValue, which keeps null distinct from zero; a plain readInt could not do
     * that.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(baseUnitId)
        writeValue(unitId)
        writeString(unitName)
        writeSerializable(unitToBaseRatio)
        writeSerializable(baseToUnitRatio)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiUnit> = object : Parcelable.Creator<MultiUnit> {
            override fun createFromParcel(source: Parcel): MultiUnit =
                MultiUnit(source)

            override fun newArray(size: Int): Array<MultiUnit?> = arrayOfNulls(size)
        }
    }
}
