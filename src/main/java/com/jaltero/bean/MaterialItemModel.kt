/*
 * Carries one material item, with a mutable quantity and nullable descriptive, attribute and price
 * fields, between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two lists must always change together.
 */
package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class MaterialItemModel(
        var quantity: BigDecimal = BigDecimal.ZERO,
        val itemId: String?,
        val rootItemId: String?,
        val name: String?,
        val unit: String?,
        val type: String?,
        val category: String?,
        val code: String?,
        val imageUrl: String?,
        val comments: String?,
        val attributes: LinkedHashMap<String, String>?,
        val price: BigDecimal?,
        val cost_price: BigDecimal?,
        val tax_rate: BigDecimal?,
) : Parcelable {

    /**
     * Strings go through writeString, while the BigDecimal values and the attribute map go through
     * writeSerializable, which keeps each number's exact scale and the map's insertion order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(quantity)
        writeString(itemId)
        writeString(rootItemId)
        writeString(name)
        writeString(unit)
        writeString(type)
        writeString(category)
        writeString(code)
        writeString(imageUrl)
        writeString(comments)
        writeSerializable(attributes)
        writeSerializable(price)
        writeSerializable(cost_price)
        writeSerializable(tax_rate)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialItemModel> = object : Parcelable.Creator<MaterialItemModel> {
            override fun createFromParcel(source: Parcel): MaterialItemModel = MaterialItemModel(source)
            override fun newArray(size: Int): Array<MaterialItemModel?> = arrayOfNulls(size)
        }
    }

    /**
     * quantity is cast to a non-null BigDecimal to match its non-null property type, while the map
     * and the three other BigDecimal fields keep nullable casts.
     */
    constructor(`in`: Parcel) : this(
            quantity = `in`.readSerializable() as BigDecimal,
            itemId = `in`.readString(),
            rootItemId = `in`.readString(),
            name = `in`.readString(),
            unit = `in`.readString(),
            type = `in`.readString(),
            category = `in`.readString(),
            code = `in`.readString(),
            imageUrl = `in`.readString(),
            comments = `in`.readString(),
            attributes = `in`.readSerializable() as LinkedHashMap<String, String>?,
            price = `in`.readSerializable() as BigDecimal?,
            cost_price = `in`.readSerializable() as BigDecimal?,
            tax_rate = `in`.readSerializable() as BigDecimal?)
}
