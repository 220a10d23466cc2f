/*
 * Bundles a nullable base unit id with nullable inventory, sale and purchase equivalents so the
 * group can travel in an Android Parcel. writeToParcel writes the four fields in a fixed order.
 * The Parcel constructor reads them back in that same order, and CREATOR calls that constructor
 * when unmarshalling.
 */
package com.minovia.nccomponents.materials.model

import android.os.Parcel
import android.os.Parcelable

data class MaterialProductUnit (val base_unit_id: Long?, val inventory_equivalent: MaterialInventoryEquivalent?, val sale_equivalent: MaterialSaleEquivalent?, val purchase_equivalent: MaterialPurchaseEquivalent?) : Parcelable{
    /**
     * Reads must match writeToParcel's order exactly, because a Parcel is read as a flat sequence;
     * swapping two reads would misread every field after them.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readParcelable<MaterialInventoryEquivalent>(MaterialInventoryEquivalent::class.java.classLoader),
        source.readParcelable<MaterialSaleEquivalent>(MaterialSaleEquivalent::class.java.classLoader),
        source.readParcelable<MaterialPurchaseEquivalent>(MaterialPurchaseEquivalent::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue is used instead of writeLong so a null id can be written and read back as
        // null.
        writeValue(base_unit_id)
        writeParcelable(inventory_equivalent, 0)
        writeParcelable(sale_equivalent, 0)
        writeParcelable(purchase_equivalent, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialProductUnit> = object : Parcelable.Creator<MaterialProductUnit> {
            override fun createFromParcel(source: Parcel): MaterialProductUnit = MaterialProductUnit(source)
            override fun newArray(size: Int): Array<MaterialProductUnit?> = arrayOfNulls(size)
        }
    }
}
