/*
 * Holds the conversion between a base unit and a purchase unit as a Parcelable. Each direction's
 * factor is a nullable BigDecimal, beside the two unit ids and the purchase unit's display name.
 * The Parcel constructor reads values in the same order writeToParcel writes them. CREATOR routes
 * unmarshalling through that constructor.
 */
package com.minovia.nccomponents.materials.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class MaterialPurchaseEquivalent(val base_to_purchase_quantity: BigDecimal?, val base_unit_id: Long?, val purchase_to_base_quantity: BigDecimal?, val purchase_unit_id: Long?, val purchase_unit_name: String?) : Parcelable {
    /**
     * BigDecimal is read back through Java serialization because Parcel has no decimal type; the
     * casts keep null as null.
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
        // The quantities are written with writeSerializable, so the full precision and scale of
        // the BigDecimal survive the round trip.
        writeSerializable(base_to_purchase_quantity)
        writeValue(base_unit_id)
        writeSerializable(purchase_to_base_quantity)
        // Keep this write order in step with the constructor's reads when adding or removing a
        // field.
        writeValue(purchase_unit_id)
        writeString(purchase_unit_name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialPurchaseEquivalent> = object : Parcelable.Creator<MaterialPurchaseEquivalent> {
            override fun createFromParcel(source: Parcel): MaterialPurchaseEquivalent = MaterialPurchaseEquivalent(source)
            override fun newArray(size: Int): Array<MaterialPurchaseEquivalent?> = arrayOfNulls(size)
        }
    }
}
