/*
 * Describes a product (codes, names, cost price, attribute map, and sale and purchase units) and
 * lets it travel in a Parcel, also when nested inside RecordInventory. writeToParcel and the
 * Parcel constructor write and read the fields in one fixed order.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable
import com.jaltero.bean.MultiUnit
import java.math.BigDecimal

data class RecordProduct(
    val itemId: String?,
    val rootItemId: String?,
    val name: String?,
    val code: String?,
    val unit: String?,
    val imageUrl: String?,
    val itemType: String?,
    val costPrice: BigDecimal?,
    val attributes: LinkedHashMap<String, String>?,
    val saleUnit: MultiUnit,
    val purchaseUnit: MultiUnit,
    val hasProcurementInspection: Boolean = false
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as LinkedHashMap<String, String>?,
        source.readParcelable<MultiUnit>(MultiUnit::class.java.classLoader)!!,
        source.readParcelable<MultiUnit>(MultiUnit::class.java.classLoader)!!,
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemId)
        dest.writeString(rootItemId)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(unit)
        dest.writeString(imageUrl)
        dest.writeString(itemType)
        dest.writeSerializable(costPrice)
        // The map goes through Java serialization, which keeps its entries and insertion order;
        // null is written and read back as null.
        dest.writeSerializable(attributes)
        dest.writeParcelable(saleUnit, 0)
        dest.writeParcelable(purchaseUnit, 0)
        dest.writeInt(if (hasProcurementInspection) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordProduct> =
            object : Parcelable.Creator<RecordProduct> {
                override fun createFromParcel(source: Parcel): RecordProduct =
                    RecordProduct(source)

                override fun newArray(size: Int): Array<RecordProduct?> = arrayOfNulls(size)
            }
    }
}
