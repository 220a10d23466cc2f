/*
 * Carries one order's detail, including ids, status flags, BigDecimal amounts, deadline strings
 * and nested invoice, payment, process, address, audit, product, comment, extra-fee and attachment
 * data, as a Parcelable. writeToParcel flattens every field into a Parcel in a fixed order.
 * CREATOR rebuilds the object through the Parcel constructor, which reads the fields back in that
 * same order. Nested objects and list elements are Parcelables handled by their own creators.
 */
package com.jaltero.modules.order.entities

import android.os.Parcel
import android.os.Parcelable
import com.jaltero.modules.comm.entities.CustomerAddressInfo
import com.jaltero.bean.ImageItem
import java.math.BigDecimal

data class OrderDetailEntity(
    val orderId: Long?,
    val shareId: Long?,
    val orderNumber: String?,
    val orderStatus: Int?,
    val customerId: Long?,
    val customerName: String?,
    val createClient: Int = 0,
    val salesStaffName: String?,
    val currency: Int = 1,
    val exchangeRate: BigDecimal?,
    val specialPrice: BigDecimal?,
    val realPrice: BigDecimal?,
    val baseCurrencyRealPrice: BigDecimal?,
    val paidPrice: BigDecimal?,
    val baseCurrencyPaidPrice: BigDecimal?,
    val createTime: String?,
    val hasReturn: Boolean = false,
    val hasDiscount: Int = 0,
    val hasSpecialPrice: Int = 0,
    val hasMoreDeadLine: Int = 0,
    val isAllBatchAudit: Boolean = false,
    val rejectStatus: Int = 0,
    val deadLine: String?,
    val customerRequestDeadLine: String?,
    val logisticsStockStatus: Int?,
    val invoice: OrderInvoiceEntity?,
    val payCondition: PayConditionEntity?,
    val orderProcess: OrderProcessBean?,
    val comment: List<OrderCommentEntity>?,
    val customerAddressInfo: CustomerAddressInfo?,
    val products: List<OrderDetailProductEntity>?,
    // 订单额外费用
    val extraPrice: List<OrderExtraPriceEntity>?,
    val attachFiles: List<ImageItem>?,
    val auditNodeInfo: OrderAuditNodeEntity?
) : Parcelable {
    /**
     * Each read must match the type and position of the write in writeToParcel. Adding, removing
     * or reordering a field on one side only shifts every later read and corrupts the object or
     * throws.
     */
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        source.readString(),
        1 == source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        1 == source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readParcelable<OrderInvoiceEntity>(OrderInvoiceEntity::class.java.classLoader),
        source.readParcelable<PayConditionEntity>(PayConditionEntity::class.java.classLoader),
        source.readParcelable<OrderProcessBean>(OrderProcessBean::class.java.classLoader),
        source.createTypedArrayList(OrderCommentEntity.CREATOR),
        source.readParcelable<CustomerAddressInfo>(CustomerAddressInfo::class.java.classLoader),
        source.createTypedArrayList(OrderDetailProductEntity.CREATOR),
        source.createTypedArrayList(OrderExtraPriceEntity.CREATOR),
        source.createTypedArrayList(ImageItem.CREATOR),
        source.readParcelable<OrderAuditNodeEntity>(OrderAuditNodeEntity::class.java.classLoader)
    )

    /**
     * Nullable Long and Int fields go through writeValue, which stores a type tag so null
     * survives. Non-null Int fields use writeInt, which has no null marker. BigDecimal values are
     * written with writeSerializable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(orderId)
        writeValue(shareId)
        writeString(orderNumber)
        writeValue(orderStatus)
        writeValue(customerId)
        writeString(customerName)
        writeInt(createClient)
        writeString(salesStaffName)
        writeInt(currency)
        writeSerializable(exchangeRate)
        writeSerializable(specialPrice)
        writeSerializable(realPrice)
        writeSerializable(baseCurrencyRealPrice)
        writeSerializable(paidPrice)
        writeSerializable(baseCurrencyPaidPrice)
        writeString(createTime)
        // Booleans travel as ints, and the reader tests 1 == readInt(). For example, true is
        // written as 1 and read back as true, while any other value is read back as false.
        writeInt(if (hasReturn) 1 else 0)
        writeInt(hasDiscount)
        writeInt(hasSpecialPrice)
        writeInt(hasMoreDeadLine)
        writeInt(if (isAllBatchAudit) 1 else 0)
        writeInt(rejectStatus)
        writeString(deadLine)
        writeString(customerRequestDeadLine)
        writeValue(logisticsStockStatus)
        // A flags value of 0 writes the nested object plainly. A null reference is recorded as
        // null and read back as null by readParcelable.
        writeParcelable(invoice, 0)
        writeParcelable(payCondition, 0)
        writeParcelable(orderProcess, 0)
        // writeTypedList writes a null list as length -1, which createTypedArrayList turns back
        // into null. A non-null list comes back as a new ArrayList built with that element type's
        // CREATOR.
        writeTypedList(comment)
        writeParcelable(customerAddressInfo, 0)
        writeTypedList(products)
        writeTypedList(extraPrice)
        writeTypedList(attachFiles)
        writeParcelable(auditNodeInfo, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetailEntity> = object : Parcelable.Creator<OrderDetailEntity> {
            override fun createFromParcel(source: Parcel): OrderDetailEntity = OrderDetailEntity(source)
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<OrderDetailEntity?> = arrayOfNulls(size)
        }
    }
}
