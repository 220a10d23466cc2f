/*
 * Holds one inventory line, with its product, id and several nullable quantities, and moves it
 * through an Android Parcel. writeToParcel and the Parcel constructor handle the fields in the
 * same fixed order, because a Parcel is read back by position; CREATOR is what the framework calls
 * to rebuild it.
 */
package com.jaltero.modules.comm.entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class RecordInventory(
    var product: RecordProduct?,
    val itemId: String?,
    val inventoryId: Long?,
    val checkQuantity: BigDecimal?,
    val qualifiedQuantity: BigDecimal?,
    val unqualifiedQuantity: BigDecimal?,
    val receiveQuantity: BigDecimal?,
    val returnQuantity: BigDecimal?,
    val quantity: BigDecimal?
) : Parcelable {
    /**
     * Reads the fields in writeToParcel's order; reordering or adding a field on only one side
     * shifts every later read.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<RecordProduct>(RecordProduct::class.java.classLoader),
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(product, 0)
        dest.writeString(itemId)
        // writeValue tags the boxed Long with its type, so a null id comes back as null, not zero.
        dest.writeValue(inventoryId)
        dest.writeSerializable(checkQuantity)
        dest.writeSerializable(qualifiedQuantity)
        dest.writeSerializable(unqualifiedQuantity)
        dest.writeSerializable(receiveQuantity)
        dest.writeSerializable(returnQuantity)
        dest.writeSerializable(quantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordInventory> =
            object : Parcelable.Creator<RecordInventory> {
                override fun createFromParcel(source: Parcel): RecordInventory =
                    RecordInventory(source)

                override fun newArray(size: Int): Array<RecordInventory?> = arrayOfNulls(size)
            }
    }
}
