/*
 * Carries one item's catalog data, prices and current inventory, and makes it Parcelable so
 * Android components can pass it along. writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds an Item through the Parcel constructor, which must read them back in that same
 * order. Only inventory can change after construction.
 */
package com.jaltero.inventory.manage.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Item(
        val id: String = "",
        val name: String = "",
        val rootItemId: String? = "",
        val code: String = "",
        val type: String = "",
        val category: String? = "",
        val costPrice: BigDecimal? = BigDecimal.ZERO,
        val price: BigDecimal? = BigDecimal.ZERO,
        val defectiveRate: Double? = 0.0,
        val attributes: LinkedHashMap<String, String>,
        val imageUrl: String? = "",
        val comments: String? = "",
        val unit: String? = "",
        val allowProduction: Int = 0,
        var inventory: BigDecimal? = BigDecimal.ZERO
): Parcelable {
        /**
         * Reads each field back in exactly the sequence writeToParcel writes it. Reordering,
         * adding or removing a field on one side without the other shifts every later read.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readSerializable() as BigDecimal?,
                source.readSerializable() as BigDecimal?,
                source.readValue(Double::class.java.classLoader) as Double?,
                source.readSerializable() as LinkedHashMap<String, String>,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readSerializable() as BigDecimal?
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(id)
                writeString(name)
                writeString(rootItemId)
                writeString(code)
                writeString(type)
                writeString(category)
                writeSerializable(costPrice)
                writeSerializable(price)
                // writeValue stores a type tag before the value, so a null defectiveRate comes
                // back as null through readValue.
                writeValue(defectiveRate)
                writeSerializable(attributes)
                writeString(imageUrl)
                writeString(comments)
                writeString(unit)
                writeInt(allowProduction)
                writeSerializable(inventory)
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                        override fun createFromParcel(source: Parcel): Item = Item(source)
                        override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
                }
        }
}
