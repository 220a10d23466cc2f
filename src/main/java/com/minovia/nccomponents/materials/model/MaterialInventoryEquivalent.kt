/*
 * Carries a material's unit conversion: ratios in both directions between a base unit and an
 * inventory unit, both unit ids, and the inventory unit's display name. It is a Parcelable so it
 * can be passed between Android components. writeToParcel writes the five fields in a fixed order,
 * and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in that
 * same order.
 */
package com.minovia.nccomponents.materials.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 *    "base_unit_id":58,
 *     "inventory_to_base_ratio":1.000000,
 *     "base_to_inventory_ratio":1.000000,
 *     "inventory_unit_id":58,
 *     "inventory_unit_name":"KG（千克、公斤）"
 */
data class MaterialInventoryEquivalent(
    val base_to_inventory_ratio: BigDecimal?,
    val base_unit_id: Long?,
    val inventory_to_base_ratio: BigDecimal?,
    val inventory_unit_id: Long?,
    val inventory_unit_name: String?,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * alone shifts values into the wrong properties or makes the casts fail.
     */
    constructor(source: Parcel) : this(
        source.readSerializable() as BigDecimal?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readSerializable() as BigDecimal?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(base_to_inventory_ratio)
        // writeValue records a type tag with each value, so a null id comes back as null rather
        // than as zero.
        dest.writeValue(base_unit_id)
        dest.writeSerializable(inventory_to_base_ratio)
        dest.writeValue(inventory_unit_id)
        dest.writeString(inventory_unit_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialInventoryEquivalent> =
            object : Parcelable.Creator<MaterialInventoryEquivalent> {
                override fun createFromParcel(source: Parcel): MaterialInventoryEquivalent {
                    return MaterialInventoryEquivalent(source)
                }

                override fun newArray(size: Int): Array<MaterialInventoryEquivalent?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
