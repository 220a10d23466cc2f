/*
 * Carries one procurement order's details (order identity, customer, statuses, prices, products,
 * attachments, approval data and extended fields) as mutable properties, and lets the whole object
 * pass through an Android Parcel. writeToParcel writes every property in one fixed sequence, and
 * CREATOR rebuilds the object by calling the Parcel constructor, which reads the values back in
 * that same sequence. Values are matched only by position, so any property added, removed or
 * reordered must change at the same spot in both the write and the read lists.
 */
package com.minovia.orderprocurement.procurement.model

import android.os.Parcel
import android.os.Parcelable
import com.minovia.nccomponents.model.AttachmentModel
import com.jaltero.modules.comm.entities.AuditNodeInfo
import com.jaltero.modules.comm.entities.Comment
import com.jaltero.modules.comm.entities.CustomerAddressInfo
import com.jaltero.modules.comm.entities.ExtraPrice
import com.minovia.orderprocurement.comm.model.OrderProcess
import com.jaltero.ncbase.service.model.IdNameModel
import java.math.BigDecimal

/**
 * 采购单详情信息
 *
 */
data class ProcurementDetailModel(
        var orderId: Long? = null,
        var salesStaffName: String? = null,
        var orderProcess: OrderProcess? = null,
        var orderNumber: String? = null,
        var orderStatus: Int = 0,
        var receiveStatus: Int = 0, // 入库状态
        var customerId: Long? = null,
        var delivery_status: Int = 0, // 收货状态
        var customerLevelId: Int = 0, // 客户等级id
        var customerLevel: String? = null, // 客户等级
        var customerName: String? = null, // 客户名称
        var createTime: String? = null, // 创建时间
        var currency: Int = 0, // 币种
        var inventoryStatus: Int = 0, // 库存状态
        var deliveryStatus: Int = 0, // 交货状态
        var productionStatus: Int = 0, // 生产状态
        var products: MutableList<ProcurementDetailProductModel>? = null,
        var hasSpecialPrice: Int = 0,
        var specialPrice: BigDecimal? = null,
        var extraPrice: MutableList<ExtraPrice>? = null,
        var totalPrice: BigDecimal? = null, // 订单总额
        var paidPrice: BigDecimal? = null, // 支付金额
        var comment: MutableList<Comment>? = null, // 备注
        var customerAddressInfo: CustomerAddressInfo? = null, // 客户信息
        var deadLine: String? = null, // 交货期
        var attachFiles: MutableList<AttachmentModel>? = null,
        var auditNodeInfo: AuditNodeInfo? = null, // 审批信息
        var baseCurrencyPaidPrice: BigDecimal? = null, // 本位币支付金额
        var baseCurrencySpecialPrice: BigDecimal? = null, // 本位币
        var payCondition: IdNameModel? = null, // 付款条件
        var isAllBatchAudit: Boolean = false, // 是否全部产品都是批次管理的
        var directorName: String? = null, // 采购单负责人
        var outSourceOrderId: Long? = null, // 外采单id
        var outSourceNumber: String? = null, // 外采单编号
        var extendedFields: MutableList<DetailExtendedFieldModel>? = null,

        var promentOrderType: Int = 0,

        var hasMoreDeadLine: Int = 0, // 是否存在不一致的交货期
        var rejectStatus: Int = 0,    // 退货状态
        var returnStatus: Int = 0,    // 退款状态
        var hasOneApproved: Int = 0,
        var receivedPrice: BigDecimal?,
        var receivedSpecialPrice: BigDecimal?,
        var baseCurrencyReceivedPrice: BigDecimal?,
        var baseCurrencyReceivedSpecialPrice: BigDecimal?,
        val tags: MutableList<IdNameModel>?,
        var exchange_rate: BigDecimal? = null, //外币汇率

        val shoppingLists: LinkedHashMap<String, Any>?


) : Parcelable {
    // Each read feeds the next primary-constructor parameter, so this list must mirror
    // writeToParcel line for line. Nullable Longs use readValue because writeValue stored a type
    // tag that can mark null. Ints use readInt, BigDecimals use readSerializable, and lists use
    // createTypedArrayList with the element's CREATOR. The boolean comes back as 1 == readInt():
    // true was written as 1 and reads as true, while any other int reads as false.
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readParcelable<OrderProcess>(OrderProcess::class.java.classLoader),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.createTypedArrayList(ProcurementDetailProductModel.CREATOR),
            source.readInt(),
            source.readSerializable() as BigDecimal?,
            source.createTypedArrayList(ExtraPrice.CREATOR),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.createTypedArrayList(Comment.CREATOR),
            source.readParcelable<CustomerAddressInfo>(CustomerAddressInfo::class.java.classLoader),
            source.readString(),
            source.createTypedArrayList(AttachmentModel.CREATOR),
            source.readParcelable<AuditNodeInfo>(AuditNodeInfo::class.java.classLoader),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readParcelable<IdNameModel>(IdNameModel::class.java.classLoader),
            1 == source.readInt(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.createTypedArrayList(DetailExtendedFieldModel.CREATOR),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.createTypedArrayList(IdNameModel.CREATOR),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as LinkedHashMap<String, Any>?
    ) {
    }

    // 创建实例
    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android Parcel
         * framework looks for it by reflection when unparcelling this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProcurementDetailModel> = object : Parcelable.Creator<ProcurementDetailModel> {
            // Delegates to the Parcel constructor, so all read-order rules live there.
            override fun createFromParcel(source: Parcel): ProcurementDetailModel = ProcurementDetailModel(source)
            // Returns an array of the requested size filled with nulls, for callers unparcelling
            // arrays of this model.
            override fun newArray(size: Int): Array<ProcurementDetailModel?> = arrayOfNulls(size)
        }
    }

    // Zero reports that the parcelled content has no special objects such as file descriptors.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue writes a type tag before the value, so a null orderId round-trips as null.
        writeValue(orderId)
        writeString(salesStaffName)
        // writeParcelable writes the class name and then the contents. A null orderProcess is read
        // back as null. Flags are passed as 0 here rather than the incoming flags.
        writeParcelable(orderProcess, 0)
        writeString(orderNumber)
        writeInt(orderStatus)
        writeInt(receiveStatus)
        writeValue(customerId)
        writeInt(delivery_status)
        writeInt(customerLevelId)
        writeString(customerLevel)
        writeString(customerName)
        writeString(createTime)
        writeInt(currency)
        writeInt(inventoryStatus)
        writeInt(deliveryStatus)
        writeInt(productionStatus)
        // writeTypedList writes the size and then each element without its class name, so the
        // reader must supply ProcurementDetailProductModel.CREATOR. A null list is written as -1
        // and returns as null, and an empty list returns empty.
        writeTypedList(products)
        writeInt(hasSpecialPrice)
        // BigDecimal goes through Java serialization, which keeps both the digits and the scale,
        // so 12.50 comes back as 12.50 and not 12.5.
        writeSerializable(specialPrice)
        writeTypedList(extraPrice)
        writeSerializable(totalPrice)
        writeSerializable(paidPrice)
        writeTypedList(comment)
        writeParcelable(customerAddressInfo, 0)
        writeString(deadLine)
        writeTypedList(attachFiles)
        writeParcelable(auditNodeInfo, 0)
        writeSerializable(baseCurrencyPaidPrice)
        writeSerializable(baseCurrencySpecialPrice)
        writeParcelable(payCondition, 0)
        // Parcel has no boolean write here, so true is stored as 1 and false as 0.
        writeInt((if (isAllBatchAudit) 1 else 0))
        writeString(directorName)
        writeValue(outSourceOrderId)
        writeString(outSourceNumber)
        writeTypedList(extendedFields)
        writeInt(promentOrderType)
        writeInt(hasMoreDeadLine)
        writeInt(rejectStatus)
        writeInt(returnStatus)
        writeInt(hasOneApproved)
        // These four amounts and tags have no default values, so every caller of the primary
        // constructor must pass them, though null is accepted.
        writeSerializable(receivedPrice)
        writeSerializable(receivedSpecialPrice)
        writeSerializable(baseCurrencyReceivedPrice)
        writeSerializable(baseCurrencyReceivedSpecialPrice)
        // Read back with IdNameModel.CREATOR, so every element must be an IdNameModel.
        writeTypedList(tags)
        writeSerializable(exchange_rate)
        // The map is written by Java serialization, so every key and value in it must be
        // Serializable, or the write throws. On reading, the cast to LinkedHashMap<String, Any>?
        // does not check element types.
        writeSerializable(shoppingLists)
        // Gives the with block the value Unit, matching the override's return type.
        Unit
    }
}
