/*
 * Carries one pending order line (its product, item and inventory ids, quantity, received
 * quantity, localQuantity and deadline) across Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. Any field added or moved must change in both places.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class PendingRecord(
    var product: RecordProduct?,
    var localQuantity: BigDecimal?,
    val orderProductId: Long?,
    val itemId: String?,
    val inventoryId: Long?,
    val quantity: BigDecimal?,
    val receiveQuantity: BigDecimal?,
    val deadLine: String?
) : Parcelable {
    /**
     * Nullable Longs go through readValue and writeValue, which keep null. BigDecimals go through
     * Java serialization, which also carries null.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<RecordProduct>(RecordProduct::class.java.classLoader),
        source.readSerializable() as BigDecimal?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(product, 0)
        writeSerializable(localQuantity)
        writeValue(orderProductId)
        writeString(itemId)
        writeValue(inventoryId)
        writeSerializable(quantity)
        writeSerializable(receiveQuantity)
        writeString(deadLine)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingRecord> = object : Parcelable.Creator<PendingRecord> {
            override fun createFromParcel(source: Parcel): PendingRecord =
                PendingRecord(source)

            override fun newArray(size: Int): Array<PendingRecord?> = arrayOfNulls(size)
        }
    }
}
