/*
 * Carries one root item's supplier purchasing terms between Android components through a
 * hand-written Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in the same order, so both must change together. CREATOR lets the
 * framework rebuild instances.
 */
package com.minovia.orderprocurement.procurement.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class ProductionCModel(
        val rootItemId: String,
        val supplierId: Int,
        val supplierName: String,
        val purchaseLeadTime: Int,
        val purchaseLeadTimeUnit: Int,
        val minPurQuantity: BigDecimal,
        val minPackQuantity: BigDecimal,
        val minBagQuantity: BigDecimal
) : Parcelable {
    /**
     * Reads strings and ints directly, but reads the three BigDecimal values as Serializable and
     * casts them; any reordered read would assign values to the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readSerializable() as BigDecimal,
            source.readSerializable() as BigDecimal,
            source.readSerializable() as BigDecimal
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(rootItemId)
        writeInt(supplierId)
        writeString(supplierName)
        writeInt(purchaseLeadTime)
        writeInt(purchaseLeadTimeUnit)
        writeSerializable(minPurQuantity)
        writeSerializable(minPackQuantity)
        writeSerializable(minBagQuantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductionCModel> = object : Parcelable.Creator<ProductionCModel> {
            override fun createFromParcel(source: Parcel): ProductionCModel = ProductionCModel(source)
            override fun newArray(size: Int): Array<ProductionCModel?> = arrayOfNulls(size)
        }
    }
}
