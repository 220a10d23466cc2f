/*
 * Carries one inventory line across Android Parcels: a product, its item ID, an inventory id and
 * six nullable BigDecimal quantities. writeToParcel and the Parcel constructor form a pair,
 * because each field is written and read back in the same fixed order, so the two must change
 * together. CREATOR lets Android rebuild instances by calling that constructor.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class RecordInventory(
        var product: RecordProduct?,                                //商品信息
        val itemId: String?,                                        //商品ID
        val inventoryId: Long?,                                     //库存id
        val checkQuantity: BigDecimal?,                             //盘点数量
        val qualifiedQuantity: BigDecimal?,                         //合格数量
        val unqualifiedQuantity: BigDecimal?,                       //不合格数量
        val receiveQuantity: BigDecimal?,                           //接收数量
        val returnQuantity: BigDecimal?,                            //退货数量
        val quantity: BigDecimal?                                   //数量
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift every later value into the wrong field.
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

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(product, 0)
        writeString(itemId)
        // writeValue stores a type tag before the number, so a null inventoryId round-trips as
        // null instead of failing as a primitive long would.
        writeValue(inventoryId)
        writeSerializable(checkQuantity)
        writeSerializable(qualifiedQuantity)
        writeSerializable(unqualifiedQuantity)
        writeSerializable(receiveQuantity)
        writeSerializable(returnQuantity)
        writeSerializable(quantity)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordInventory> = object : Parcelable.Creator<RecordInventory> {
            override fun createFromParcel(source: Parcel): RecordInventory = RecordInventory(source)
            override fun newArray(size: Int): Array<RecordInventory?> = arrayOfNulls(size)
        }
    }
}
