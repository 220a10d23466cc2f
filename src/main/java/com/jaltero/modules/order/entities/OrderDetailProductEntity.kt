/*
 * Holds one product line of an order detail, with its identifiers, descriptive text, quantities
 * and a large set of BigDecimal price fields, and moves it between Android components as a
 * Parcelable. Parceling is symmetric: writeToParcel emits the fields in one fixed sequence and the
 * Parcel constructor reads them back in exactly that sequence, with CREATOR as the entry point
 * Android uses to rebuild instances. copy() makes a duplicate with a fresh copyId and the same
 * field values. A new property must be added in the same position to the primary constructor, the
 * Parcel constructor, copy() and writeToParcel, or the fields will shift and the wrong values will
 * be read back.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable
import com.jaltero.bean.SaleEquivalent
import com.jaltero.simpleUUID
import java.math.BigDecimal
import java.util.LinkedHashMap

/**
 * A plain class, not a data class, so no equals, hashCode or generated copy exist and copy() is
 * written by hand. The price fields come in families: per-unit and total, with-tax and noTax,
 * plain, special, discount and return, each repeated with a baseCurrency prefix; nothing in this
 * class computes one from another, so callers keep them consistent.
 */
class OrderDetailProductEntity(
    var copyId: String = "",
    var id: Long? = null,
    var itemId: String? = null,
    var rootItemId: String? = null,
    var category: String? = null,
    var imageUrl: String? = null,
    var name: String? = null,
    var code: String? = null,
    var unit: String? = null,
    var itemType: String? = null,
    var taxRate: BigDecimal = BigDecimal.ZERO,
    var costPrice: BigDecimal? = null,
    var attributes: LinkedHashMap<String, String>? = null,
    /**
     *   产品 下单基本单位 数量
     */
    var quantity: BigDecimal? = null,
    var outQuantity: BigDecimal? = null,
    var comment: String? = null,
    /**
     *   产品 单价 => 基本单位价格
     */
    var price: BigDecimal? = null,
    /**
     *   产品 特价 => 基本单位特价
     */
    var specialPrice: BigDecimal? = null,
    /**
     *   产品 折扣价 => 基本单位折扣价
     */
    var discountPrice: BigDecimal? = null,
    /**
     *   产品 总含税订单价
     */
    var totalTaxPrice: BigDecimal? = null,
    var totalSpecialTaxPrice: BigDecimal? = null,
    var totalDiscountTaxPrice: BigDecimal? = null,
    var totalReturnTaxPrice: BigDecimal? = null,
    /**
     *   产品 未税单价 => 基本单位价格
     */
    var noTaxPrice: BigDecimal? = null,
    var noTaxSpecialPrice: BigDecimal? = null,
    var noTaxDiscountPrice: BigDecimal? = null,
    var totalNoTaxPrice: BigDecimal? = null,
    var totalSpecialNoTaxPrice: BigDecimal? = null,
    var totalDiscountNoTaxPrice: BigDecimal? = null,
    var totalReturnNoTaxPrice: BigDecimal? = null,
    var discount: BigDecimal? = null,
    /**
     *  退货数量
     */
    var returnQuantity: BigDecimal? = null,
    /**
     *  基本货币单价
     */
    var baseCurrencyPrice: BigDecimal? = null,
    /**
     *  基本货币折价
     */
    var baseCurrencyDiscountPrice: BigDecimal? = null,
    /**
     *  基本货币特价
     */
    var baseCurrencySpecialPrice: BigDecimal? = null,
    /**
     *  基本货币未税单价
     */
    var baseCurrencyNoTaxPrice: BigDecimal? = null,
    /**
     *  基本货币未税特价
     */
    var baseCurrencyNoTaxSpecialPrice: BigDecimal? = null,
    /**
     *  基本货币未税折价
     */
    var baseCurrencyNoTaxDiscountPrice: BigDecimal? = null,
    /**
     *  基本货币总含税订单价
     */
    var baseCurrencyTotalTaxPrice: BigDecimal? = null,
    var baseCurrencyTotalSpecialTaxPrice: BigDecimal? = null,
    var baseCurrencyTotalDiscountTaxPrice: BigDecimal? = null,
    var baseCurrencyTotalReturnTaxPrice: BigDecimal? = null,
    /**
     *   基本货币总未税订单价
     */
    var baseCurrencyTotalNoTaxPrice: BigDecimal? = null,
    var baseCurrencyTotalSpecialNoTaxPrice: BigDecimal? = null,
    var baseCurrencyTotalDiscountNoTaxPrice: BigDecimal? = null,
    var baseCurrencyTotalReturnNoTaxPrice: BigDecimal? = null,
    var deadLine: String? = null,
    var customerRequestDeadLine : String? = null,
    var saleUnit: SaleEquivalent? = null,
    var orderProcess : OrderProcessBean? = null
) : Parcelable {
    // Rebuilds an instance by reading values in the exact order writeToParcel wrote them. Each
    // read consumes the next slot, so one missing or reordered line shifts every later field and
    // usually fails on a cast. taxRate is cast to non-null BigDecimal, which holds because the
    // property is non-null and is always written. The serializable map is cast unchecked to
    // LinkedHashMap<String, String>.
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as BigDecimal,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as LinkedHashMap<String, String>?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString(),
        source.readString(),
        source.readParcelable<SaleEquivalent>(SaleEquivalent::class.java.classLoader),
        source.readParcelable<OrderProcessBean>(OrderProcessBean::class.java.classLoader)
    )

    // Gives the duplicate a new copyId from simpleUUID(), so the two can be told apart even though
    // all other fields match, including id and itemId. Values are passed by reference: BigDecimal
    // and String are immutable, but attributes, saleUnit and orderProcess end up as the same
    // object instances in both, so changing the map through one is seen through the other.
    fun copy(): OrderDetailProductEntity {
        return OrderDetailProductEntity(
            copyId = simpleUUID(),
            id = id,
            itemId = itemId,
            rootItemId = rootItemId,
            category = category,
            imageUrl = imageUrl,
            name = name,
            code = code,
            unit = unit,
            itemType = itemType,
            taxRate = taxRate,
            costPrice = costPrice,
            attributes = attributes,
            quantity = quantity,
            outQuantity = outQuantity,
            comment = comment,
            price = price,
            specialPrice = specialPrice,
            discountPrice = discountPrice,
            totalTaxPrice = totalTaxPrice,
            totalSpecialTaxPrice = totalSpecialTaxPrice,
            totalDiscountTaxPrice = totalDiscountTaxPrice,
            totalReturnTaxPrice = totalReturnTaxPrice,
            noTaxPrice = noTaxPrice,
            noTaxSpecialPrice = noTaxSpecialPrice,
            noTaxDiscountPrice = noTaxDiscountPrice,
            totalNoTaxPrice = totalNoTaxPrice,
            totalSpecialNoTaxPrice = totalSpecialNoTaxPrice,
            totalDiscountNoTaxPrice = totalDiscountNoTaxPrice,
            totalReturnNoTaxPrice = totalReturnNoTaxPrice,
            discount = discount,
            returnQuantity = returnQuantity,
            baseCurrencyPrice = baseCurrencyPrice,
            baseCurrencyDiscountPrice = baseCurrencyDiscountPrice,
            baseCurrencySpecialPrice = baseCurrencySpecialPrice,
            baseCurrencyNoTaxPrice = baseCurrencyNoTaxPrice,
            baseCurrencyNoTaxSpecialPrice = baseCurrencyNoTaxSpecialPrice,
            baseCurrencyNoTaxDiscountPrice = baseCurrencyNoTaxDiscountPrice,
            baseCurrencyTotalTaxPrice = baseCurrencyTotalTaxPrice,
            baseCurrencyTotalSpecialTaxPrice = baseCurrencyTotalSpecialTaxPrice,
            baseCurrencyTotalDiscountTaxPrice = baseCurrencyTotalDiscountTaxPrice,
            baseCurrencyTotalReturnTaxPrice = baseCurrencyTotalReturnTaxPrice,
            baseCurrencyTotalNoTaxPrice = baseCurrencyTotalNoTaxPrice,
            baseCurrencyTotalSpecialNoTaxPrice = baseCurrencyTotalSpecialNoTaxPrice,
            baseCurrencyTotalDiscountNoTaxPrice = baseCurrencyTotalDiscountNoTaxPrice,
            baseCurrencyTotalReturnNoTaxPrice = baseCurrencyTotalReturnNoTaxPrice,
            deadLine = deadLine,
            customerRequestDeadLine = customerRequestDeadLine,
            saleUnit = saleUnit,
            orderProcess = orderProcess
        )
    }

    // The write order here defines the Parcel layout and must mirror the Parcel constructor slot
    // for slot. The with block makes the function's result the Unit from the last write.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // copyId is non-null here, but the reader still falls back to an empty string if it comes
        // back null.
        writeString(copyId)
        // writeValue is used rather than writeLong so that a null id survives the round trip,
        // since readValue returns null and the cast yields Long?.
        writeValue(id)
        writeString(itemId)
        writeString(rootItemId)
        writeString(category)
        writeString(imageUrl)
        writeString(name)
        writeString(code)
        writeString(unit)
        writeString(itemType)
        // BigDecimal and LinkedHashMap are Serializable, so each goes through Java serialization;
        // a null value is written as a null marker and read back as null.
        writeSerializable(taxRate)
        writeSerializable(costPrice)
        writeSerializable(attributes)
        writeSerializable(quantity)
        writeSerializable(outQuantity)
        // comment is a String in the middle of the BigDecimal run, so the reader has a readString
        // at this same position.
        writeString(comment)
        // From here the 30 BigDecimal price and quantity fields run through
        // baseCurrencyTotalReturnNoTaxPrice in the order they are declared.
        writeSerializable(price)
        writeSerializable(specialPrice)
        writeSerializable(discountPrice)
        writeSerializable(totalTaxPrice)
        writeSerializable(totalSpecialTaxPrice)
        writeSerializable(totalDiscountTaxPrice)
        writeSerializable(totalReturnTaxPrice)
        writeSerializable(noTaxPrice)
        writeSerializable(noTaxSpecialPrice)
        writeSerializable(noTaxDiscountPrice)
        writeSerializable(totalNoTaxPrice)
        writeSerializable(totalSpecialNoTaxPrice)
        writeSerializable(totalDiscountNoTaxPrice)
        writeSerializable(totalReturnNoTaxPrice)
        writeSerializable(discount)
        writeSerializable(returnQuantity)
        writeSerializable(baseCurrencyPrice)
        writeSerializable(baseCurrencyDiscountPrice)
        writeSerializable(baseCurrencySpecialPrice)
        writeSerializable(baseCurrencyNoTaxPrice)
        writeSerializable(baseCurrencyNoTaxSpecialPrice)
        writeSerializable(baseCurrencyNoTaxDiscountPrice)
        writeSerializable(baseCurrencyTotalTaxPrice)
        writeSerializable(baseCurrencyTotalSpecialTaxPrice)
        writeSerializable(baseCurrencyTotalDiscountTaxPrice)
        writeSerializable(baseCurrencyTotalReturnTaxPrice)
        writeSerializable(baseCurrencyTotalNoTaxPrice)
        writeSerializable(baseCurrencyTotalSpecialNoTaxPrice)
        writeSerializable(baseCurrencyTotalDiscountNoTaxPrice)
        writeSerializable(baseCurrencyTotalReturnNoTaxPrice)
        // The two deadline values are carried as strings, with no parsing on either side.
        writeString(deadLine)
        writeString(customerRequestDeadLine)
        // Nested Parcelables are written with their class name so readParcelable, given the
        // matching class loader, can rebuild them; a null is written as a marker and read back as
        // null. saleUnit is passed flags 0, while orderProcess gets the caller's flags.
        writeParcelable(saleUnit, 0)
        writeParcelable(orderProcess, flags)
    }

    // Returns 0 because none of the written values is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetailProductEntity> =
            object : Parcelable.Creator<OrderDetailProductEntity> {
                // Delegates to the Parcel constructor, so all reading logic stays in one place.
                override fun createFromParcel(source: Parcel): OrderDetailProductEntity =
                    OrderDetailProductEntity(source)

                // Used when a typed array of this class is unparceled; the slots start as null and
                // are filled by the framework.
                override fun newArray(size: Int): Array<OrderDetailProductEntity?> =
                    arrayOfNulls(size)
            }
    }
}
