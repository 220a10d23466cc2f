package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class SaleEquivalent (
    var base_unit_id:Long?,
    var sale_unit_id:Long?,
    var sale_unit_name:String?,
    var sale_to_base_quantity:BigDecimal?,
    var base_to_sale_quantity:BigDecimal?
        ): Parcelable {
    /**
     * Reads in write order: two nullable Longs via readValue, the unit name, then two BigDecimals
     * via readSerializable.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?
    )

    override fun describeContents() = 0

    /**
     * Every property is nullable, so values that can be null are used: writeValue for the ids and
     * writeSerializable for the quantities.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(base_unit_id)
        writeValue(sale_unit_id)
        writeString(sale_unit_name)
        writeSerializable(sale_to_base_quantity)
        writeSerializable(base_to_sale_quantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaleEquivalent> = object : Parcelable.Creator<SaleEquivalent> {
            override fun createFromParcel(source: Parcel): SaleEquivalent = SaleEquivalent(source)
            // arrayOfNulls gives the Array<SaleEquivalent?> that Parcelable.Creator expects from
            // newArray.
            override fun newArray(size: Int): Array<SaleEquivalent?> = arrayOfNulls(size)
        }
    }
}
