/*
 * Describes a product with its names, codes, cost price, attribute map and two MultiUnit objects,
 * and flattens it into an Android Parcel. Strings, Serializable values, nested Parcelables and an
 * int flag are written in one order by writeToParcel. The Parcel constructor reads them back in
 * that same order, and CREATOR invokes that constructor.
 */
package com.minovia.orderprocurement.comm.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class RecordProduct(
        val itemId: String?,                                    //商品ID
        val rootItemId: String?,                                //SKU ID
        val name: String?,                                      //商品名称
        val code: String?,                                      //商品货号
        val unit: String?,                                      //商品单位名称
        val imageUrl: String?,                                  //图片地址
        val itemType: String?,                                  //商品类型
        val costPrice: BigDecimal?,                             //成本价
        val attributes: LinkedHashMap<String, String>?,         //属性
        val saleUnit: MultiUnit,                                //销售单位
        val purchaseUnit: MultiUnit,                            //采购单位
        val hasProcurementInspection: Boolean = false           //是否有采购入库检验
) : Parcelable {
    /**
     * Field order must mirror writeToParcel exactly; the final Boolean is decoded as true only
     * when the stored int equals 1, so any other value reads as false.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as LinkedHashMap<String, String>?,
            source.readParcelable<MultiUnit>(MultiUnit::class.java.classLoader),
            source.readParcelable<MultiUnit>(MultiUnit::class.java.classLoader),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(itemId)
        writeString(rootItemId)
        writeString(name)
        writeString(code)
        writeString(unit)
        writeString(imageUrl)
        writeString(itemType)
        writeSerializable(costPrice)
        // attributes travels as a Serializable, so the LinkedHashMap keeps the insertion order of
        // its entries when read back.
        writeSerializable(attributes)
        writeParcelable(saleUnit, 0)
        writeParcelable(purchaseUnit, 0)
        // The flag is stored as an int: true writes 1, which the constructor's 1 == readInt()
        // turns back into true, and false writes 0.
        writeInt((if (hasProcurementInspection) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordProduct> = object : Parcelable.Creator<RecordProduct> {
            override fun createFromParcel(source: Parcel): RecordProduct = RecordProduct(source)
            override fun newArray(size: Int): Array<RecordProduct?> = arrayOfNulls(size)
        }
    }
}
