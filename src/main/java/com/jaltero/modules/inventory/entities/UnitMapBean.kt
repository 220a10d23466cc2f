/*
 * Parcelable value pairing a base unit id with three nullable equivalent objects, so it can be
 * passed through Android Parcels.
 */
package com.jaltero.modules.inventory.entities

import android.os.Parcel
import android.os.Parcelable

data class UnitMapBean(
    val baseUnitId: Long,
    val productionEquivalent: ProductionEquivalent?,
    val inventoryEquivalent: InventoryEquivalent?,
    val assistEquivalent: AssistEquivalent?
) : Parcelable {
    /**
     * Must read in the same order that writeToParcel writes: a long, then the production,
     * inventory and assist equivalents, each with its own class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(ProductionEquivalent::class.java.classLoader),
        parcel.readParcelable(InventoryEquivalent::class.java.classLoader),
        parcel.readParcelable(AssistEquivalent::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(baseUnitId)
        parcel.writeParcelable(productionEquivalent, flags)
        parcel.writeParcelable(inventoryEquivalent, flags)
        parcel.writeParcelable(assistEquivalent, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks for that name when it rebuilds
     * instances; newArray returns a null-filled array of the given size.
     */
    companion object CREATOR : Parcelable.Creator<UnitMapBean> {
        override fun createFromParcel(parcel: Parcel): UnitMapBean {
            return UnitMapBean(parcel)
        }

        override fun newArray(size: Int): Array<UnitMapBean?> {
            return arrayOfNulls(size)
        }
    }
}
