/*
 * Carries one pending order-product line (product, quantities, ids and deadline) and makes it
 * Parcelable so Android can pass it through a Parcel. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class PendingRecord(var product: RecordProduct?,
                         var localQuantity: BigDecimal?,
                         val orderProductId: Long?,
                         val itemId: String?,
                         val inventoryId: Long?,
                         val quantity: BigDecimal?,
                         val receiveQuantity: BigDecimal?,
                         val deadLine: String?):Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field's write call must match its read in the Parcel constructor, both in order and in
     * kind; any mismatch shifts every later value and breaks the casts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.product, 0)
        dest.writeSerializable(this.localQuantity)
        // writeValue stores a type tag, so a null Long survives the round trip.
        dest.writeValue(this.orderProductId)
        dest.writeString(this.itemId)
        dest.writeValue(this.inventoryId)
        dest.writeSerializable(this.quantity)
        dest.writeSerializable(this.receiveQuantity)
        dest.writeString(this.deadLine)
    }

    /**
     * readSerializable and readValue give null back for fields written as null, so the casts are
     * to nullable types.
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

    companion object {
        // @JvmField exposes CREATOR as a static field, where the Parcelable machinery expects to
        // find it.
        @JvmField
        val CREATOR: Parcelable.Creator<PendingRecord> = object : Parcelable.Creator<PendingRecord> {
            override fun createFromParcel(source: Parcel): PendingRecord = PendingRecord(source)
            override fun newArray(size: Int): Array<PendingRecord?> = arrayOfNulls(size)
        }
    }
}
