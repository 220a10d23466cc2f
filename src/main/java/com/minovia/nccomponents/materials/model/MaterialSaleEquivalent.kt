/*
 * Holds the conversion between a base unit and a sale unit as a Parcelable, mirroring the purchase
 * equivalent field for field. It has two nullable BigDecimal factors, the base and sale unit ids,
 * and the sale unit's name. The Parcel constructor reads back exactly the order writeToParcel
 * writes, and CREATOR calls that constructor.
 */
package com.minovia.nccomponents.materials.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class MaterialSaleEquivalent(val base_to_sale_quantity: BigDecimal?, val base_unit_id: Long?, val sale_to_base_quantity: BigDecimal?, val sale_unit_id: Long?, val sale_unit_name: String?) : Parcelable {
    /**
     * The read sequence must stay in step with writeToParcel; a mismatch makes the casts fail or
     * assigns values to the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as BigDecimal?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readSerializable() as BigDecimal?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(base_to_sale_quantity)
        // writeValue keeps a null Long id intact, which writeLong could not do.
        writeValue(base_unit_id)
        writeSerializable(sale_to_base_quantity)
        writeValue(sale_unit_id)
        writeString(sale_unit_name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialSaleEquivalent> = object : Parcelable.Creator<MaterialSaleEquivalent> {
            override fun createFromParcel(source: Parcel): MaterialSaleEquivalent = MaterialSaleEquivalent(source)
            override fun newArray(size: Int): Array<MaterialSaleEquivalent?> = arrayOfNulls(size)
        }
    }
}
