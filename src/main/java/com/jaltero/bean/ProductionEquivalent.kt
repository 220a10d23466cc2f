/*
 * Carries one production unit's id and name plus BigDecimal ratios between it and the base unit,
 * and copies them field by field into and out of a Parcel. The Parcel constructor and
 * writeToParcel must keep the same order and types, and CREATOR is the entry Android uses to
 * rebuild the object.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class ProductionEquivalent (

    var base_unit_id:Long?,
    var production_unit_id:Long?,
    var production_unit_name:String?,
    var production_to_base_ratio:BigDecimal?,
    var base_to_production_ratio:BigDecimal?,
    var use_production_to_base_ratio:BigDecimal?
            ): Parcelable {
    /**
     * writeValue stores a type tag, so a null Long comes back as null. BigDecimals go through Java
     * serialization, where null also reads back as null.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?
    )

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(base_unit_id)
        writeValue(production_unit_id)
        writeString(production_unit_name)
        writeSerializable(production_to_base_ratio)
        writeSerializable(base_to_production_ratio)
        writeSerializable(use_production_to_base_ratio)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductionEquivalent> = object : Parcelable.Creator<ProductionEquivalent> {
            override fun createFromParcel(source: Parcel): ProductionEquivalent = ProductionEquivalent(source)
            override fun newArray(size: Int): Array<ProductionEquivalent?> = arrayOfNulls(size)
        }
    }
}
