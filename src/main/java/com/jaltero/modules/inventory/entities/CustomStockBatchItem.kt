/*
 * Pairs a StockBatchItem with a mutable integer type and makes the pair Parcelable. writeToParcel
 * writes the nested item then the type, and the Parcel constructor reads them back in that order.
 */
package com.jaltero.modules.inventory.entities

import android.os.Parcel
import android.os.Parcelable

data class CustomStockBatchItem(val stockBatchItem : StockBatchItem,var type:Int) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(stockBatchItem, flags)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomStockBatchItem> {
        override fun createFromParcel(parcel: Parcel): CustomStockBatchItem {
            return CustomStockBatchItem(parcel)
        }

        override fun newArray(size: Int): Array<CustomStockBatchItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The item is read with StockBatchItem's class loader; a null item throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<StockBatchItem>(StockBatchItem::class.java.classLoader)!!,
        parcel.readInt()
    )

}
