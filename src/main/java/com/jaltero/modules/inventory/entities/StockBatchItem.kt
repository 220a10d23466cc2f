/*
 * Batch record with qualified and unqualified stock quantities that travels between Android
 * components as a Parcelable, writing and reading its six fields in the same fixed order.
 */
package com.jaltero.modules.inventory.entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class StockBatchItem(
        val id: Long?,
        val number: String?,
        val createTime: String?,
        val qualifiedQuantity: BigDecimal?,
        val unqualifiedQuantity: BigDecimal?,
        val originOrder: Int?
) : Parcelable {
    /**
     * A null quantity read back becomes BigDecimal(0), so a batch written with qualifiedQuantity
     * null is rebuilt with 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as BigDecimal? ?: BigDecimal(0),
            parcel.readSerializable() as BigDecimal? ?: BigDecimal(0),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeLong and writeInt take no null, so a null id or originOrder is written as -1 and is
        // read back as -1, not null.
        parcel.writeLong(id ?: -1)
        parcel.writeString(number)
        parcel.writeString(createTime)
        parcel.writeSerializable(qualifiedQuantity)
        parcel.writeSerializable(unqualifiedQuantity)
        parcel.writeInt(originOrder ?: -1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StockBatchItem> {
        override fun createFromParcel(parcel: Parcel): StockBatchItem {
            return StockBatchItem(parcel)
        }

        override fun newArray(size: Int): Array<StockBatchItem?> {
            return arrayOfNulls(size)
        }
    }
}
