/*
 * Holds one batch's number, expiry settings, qualified, unqualified and total quantities, type and
 * used amount, and makes it Parcelable. The Parcel constructor and writeToParcel must list all
 * nine fields in the same order. Adding or reordering a property means changing both, or later
 * reads shift onto the wrong fields.
 */
package com.jaltero.inventory.manage.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class StockBatchItem(
        var id: Long? = null,
        var number: String? = null,
        var untilExpire: Int = 0,
        var expirationType: Int = 0,
        var qualified: BigDecimal? = null,
        var unqualified: BigDecimal? = null,
        var quantity: BigDecimal? = null,
        var type: Int = 0,
        var usedQualified: BigDecimal = BigDecimal.ZERO
) : Parcelable {
    /**
     * Nullable fields come back as null when null was written.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readInt(),
            source.readSerializable() as BigDecimal
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue is used rather than writeLong because it can record a null id.
        writeValue(id)
        writeString(number)
        writeInt(untilExpire)
        writeInt(expirationType)
        writeSerializable(qualified)
        writeSerializable(unqualified)
        writeSerializable(quantity)
        writeInt(type)
        // usedQualified is non-nullable, so the non-null cast on the read side gets a value.
        writeSerializable(usedQualified)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StockBatchItem> = object : Parcelable.Creator<StockBatchItem> {
            override fun createFromParcel(source: Parcel): StockBatchItem = StockBatchItem(source)
            override fun newArray(size: Int): Array<StockBatchItem?> = arrayOfNulls(size)
        }
    }
}
