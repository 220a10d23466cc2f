package com.jaltero.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * 已选产品（新建订单、出入库单）
 */
class CartProduct() : Parcelable {
    /** Tells apart copies of one product added with other details (dates, prices). */
    @JvmField
    var copyId: String = ""
    var item_id: String? = null
    var rootItemId: String? = null
    var name: String? = null
    var code: String? = null
    var category: String? = null
    var attributes: LinkedHashMap<String, String>? = null
    var imageUrl: String? = null
    var comment: String? = null
    var unit: String? = null
    var price: BigDecimal? = null
    var tax_rate: BigDecimal? = null
    var number: BigDecimal? = null
    var quantity: BigDecimal? = null
    var discount: BigDecimal? = null
    var productUnit: ProductUnit? = null
    var deadLine: String? = null
    var customerRequestDeadLine: String? = null
    var selectedQualifiedQuantity: BigDecimal = BigDecimal.ZERO
    var selectedUnqualifiedQuantity: BigDecimal = BigDecimal.ZERO
    var selectedBatchId: Long = -1L
    var selectedBatchNumber: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(source: Parcel) : this() {
        // copyId is non-null, so a null read back becomes "".
        copyId = source.readString() ?: ""
        item_id = source.readString()
        rootItemId = source.readString()
        name = source.readString()
        code = source.readString()
        category = source.readString()
        // Maps and BigDecimals go through writeSerializable, so nulls survive the round trip.
        // Their order must match writeToParcel.
        attributes = source.readSerializable() as LinkedHashMap<String, String>?
        imageUrl = source.readString()
        comment = source.readString()
        unit = source.readString()
        price = source.readSerializable() as BigDecimal?
        tax_rate = source.readSerializable() as BigDecimal?
        number = source.readSerializable() as BigDecimal?
        quantity = source.readSerializable() as BigDecimal?
        discount = source.readSerializable() as BigDecimal?
        productUnit = source.readParcelable(ProductUnit::class.java.classLoader)
        deadLine = source.readString()
        customerRequestDeadLine = source.readString()
        // These two are never null in this class, so the casts have no '?'. writeToParcel always
        // writes a value for them.
        selectedQualifiedQuantity = source.readSerializable() as BigDecimal
        selectedUnqualifiedQuantity = source.readSerializable() as BigDecimal
        selectedBatchId = source.readLong()
        selectedBatchNumber = source.readString()
    }

    /** A copy with the same details (the caller gives it its own copyId). */
    fun copy(): CartProduct {
        // Round-trips through a Parcel, so the copy gets its own attributes map and BigDecimals.
        // copyId is copied as well.
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        // Rewind before reading. Otherwise reading starts past the written data.
        parcel.setDataPosition(0)
        // The Parcel is recycled only after the copy is fully read.
        return CartProduct(parcel).also { parcel.recycle() }
    }

    override fun describeContents() = 0

    /**
     * The write order must match the Parcel constructor field by field. Adding a field means
     * adding it at the same place in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(copyId)
        writeString(item_id)
        writeString(rootItemId)
        writeString(name)
        writeString(code)
        writeString(category)
        writeSerializable(attributes)
        writeString(imageUrl)
        writeString(comment)
        writeString(unit)
        writeSerializable(price)
        writeSerializable(tax_rate)
        writeSerializable(number)
        writeSerializable(quantity)
        writeSerializable(discount)
        writeParcelable(productUnit, flags)
        writeString(deadLine)
        writeString(customerRequestDeadLine)
        writeSerializable(selectedQualifiedQuantity)
        writeSerializable(selectedUnqualifiedQuantity)
        writeLong(selectedBatchId)
        writeString(selectedBatchNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartProduct> = object : Parcelable.Creator<CartProduct> {
            override fun createFromParcel(source: Parcel): CartProduct = CartProduct(source)
            override fun newArray(size: Int): Array<CartProduct?> = arrayOfNulls(size)
        }
    }
}
