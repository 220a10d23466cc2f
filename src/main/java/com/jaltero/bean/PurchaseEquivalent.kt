/*
 * Holds a purchase unit's id and name plus BigDecimal conversion quantities to and from the base
 * unit, and moves them through a Parcel. The reading constructor mirrors the order used by
 * writeToParcel.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class PurchaseEquivalent (
    var base_unit_id:Long?,
    var purchase_unit_id:Long?,
    var purchase_unit_name:String?,
    var purchase_to_base_quantity:BigDecimal?,
    var base_to_purchase_quantity:BigDecimal?
        ): Parcelable {
    /**
     * Fields come back in the order they were written: two tagged Longs, a string, then two
     * serialized BigDecimals, and any of them may be null.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(base_unit_id)
        writeValue(purchase_unit_id)
        writeString(purchase_unit_name)
        writeSerializable(purchase_to_base_quantity)
        writeSerializable(base_to_purchase_quantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseEquivalent> = object : Parcelable.Creator<PurchaseEquivalent> {
            override fun createFromParcel(source: Parcel): PurchaseEquivalent = PurchaseEquivalent(source)
            override fun newArray(size: Int): Array<PurchaseEquivalent?> = arrayOfNulls(size)
        }
    }
}
