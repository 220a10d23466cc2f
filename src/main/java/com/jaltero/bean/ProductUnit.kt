/*
 * Bundles a base unit id with four optional unit equivalents so the whole set can travel through
 * an Android Parcel. The secondary constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR sends unparceling to that constructor.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable

data class ProductUnit(
        var base_unit_id:Long?,
        var production_equivalent: ProductionEquivalent?,
        var inventory_equivalent: InventoryEquivalent?,
        var sale_equivalent: SaleEquivalent?,
        var purchase_equivalent: PurchaseEquivalent?
) : Parcelable {
    /**
     * Rebuilds the object from a Parcel, reading each nested object with its own class loader. A
     * null written by writeParcelable comes back as null.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readParcelable<ProductionEquivalent>(ProductionEquivalent::class.java.classLoader),
            source.readParcelable<InventoryEquivalent>(InventoryEquivalent::class.java.classLoader),
            source.readParcelable<SaleEquivalent>(SaleEquivalent::class.java.classLoader),
            source.readParcelable<PurchaseEquivalent>(PurchaseEquivalent::class.java.classLoader)
    )

    override fun describeContents() = 0

    /**
     * Reordering these writes without changing the constructor to match would put values into the
     * wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(base_unit_id)
        writeParcelable(production_equivalent, 0)
        writeParcelable(inventory_equivalent, 0)
        writeParcelable(sale_equivalent, 0)
        writeParcelable(purchase_equivalent, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductUnit> = object : Parcelable.Creator<ProductUnit> {
            override fun createFromParcel(source: Parcel): ProductUnit = ProductUnit(source)
            override fun newArray(size: Int): Array<ProductUnit?> = arrayOfNulls(size)
        }
    }
}
