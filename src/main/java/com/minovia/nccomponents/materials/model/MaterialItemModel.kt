/*
 * Holds one material line item as a Parcelable: quantity, identity and descriptive strings, an
 * attribute map, price and tax rate, product unit and default warehouse. quantity, comments, price
 * and taxRate are mutable so a line can be edited in place. The other fields are fixed at
 * construction. Parceling is positional, so writeToParcel and the Parcel constructor must list the
 * sixteen fields in the same order.
 */
package com.minovia.nccomponents.materials.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class MaterialItemModel constructor(
    var quantity: BigDecimal? = BigDecimal.ZERO,
    val itemId: String?,
    val rootItemId: String?,
    val name: String?,
    val unit: String?,
    val type: String?,
    val category: String?,
    val code: String?,
    val imageUrl: String?,
    var comments: String?,
    val attributes: LinkedHashMap<String, String>?,
    var price: BigDecimal?,
    var taxRate: BigDecimal?,
    val product_unit: MaterialProductUnit?,
    val default_warehouse: DefaultWarehouse?,
    val applyReceiveQuantity: BigDecimal?,
) : Parcelable {
    /**
     * The nine readString calls fill itemId through comments in declaration order. attributes is
     * deserialized as a LinkedHashMap, so key order survives the round trip.
     */
    constructor(source: Parcel) : this(
        source.readSerializable() as BigDecimal?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as LinkedHashMap<String, String>?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readParcelable(MaterialProductUnit::class.java.classLoader),
        source.readParcelable(DefaultWarehouse::class.java.classLoader),
        source.readSerializable() as BigDecimal?
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(quantity)
        dest.writeString(itemId)
        dest.writeString(rootItemId)
        dest.writeString(name)
        dest.writeString(unit)
        dest.writeString(type)
        dest.writeString(category)
        dest.writeString(code)
        dest.writeString(imageUrl)
        dest.writeString(comments)
        dest.writeSerializable(attributes)
        dest.writeSerializable(price)
        dest.writeSerializable(taxRate)
        // Nested Parcelables are written with flags 0, and the constructor reads each one back
        // with its own class's loader.
        dest.writeParcelable(product_unit, 0)
        dest.writeParcelable(default_warehouse, 0)
        dest.writeSerializable(applyReceiveQuantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialItemModel> =
            object : Parcelable.Creator<MaterialItemModel> {
                override fun createFromParcel(source: Parcel): MaterialItemModel {
                    return MaterialItemModel(source)
                }

                override fun newArray(size: Int): Array<MaterialItemModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
