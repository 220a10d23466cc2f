/*
 * Delivery-record data for an order, held as plain mutable holders with no logic. The outer class
 * gathers the order, a string-keyed product map, inventory rows and two lists of delivery records,
 * kept and abandoned. Both record types hold line items of the shared RecordInventory type, and
 * only DeliveryRecord links return numbers.
 */
package com.jaltero.modules.order.entities

import com.jaltero.bean.MultiUnit
import com.jaltero.bean.RecordOrder
import com.jaltero.bean.Warehouse

import java.math.BigDecimal
import java.util.LinkedHashMap

class DeliveryRecordEntity {//发货记录
    var order: RecordOrder? = null //发货单详情
    /**
     * LinkedHashMap keeps insertion order, so iterating products follows the order in which
     * entries were added.
     */
    var products: LinkedHashMap<String, RecordProduct>? = null
    /**
     * Every collection here defaults to null rather than empty, so callers must null-check and
     * treat null apart from an empty list.
     */
    var toInventory: List<ToInventory>? = null
    var deliveryRecords: List<DeliveryRecord>? = null
    var abandonRecords: List<AbandonRecord>? = null
    class ToInventory {
        var itemId: String? = null
        var inventory: BigDecimal? = null
        var quantity: BigDecimal? = null
        var outQuantity: BigDecimal? = null
        var orderProductId: Long? = null
        var deadLine: String? = null //订单交货时间
    }
    class RecordProduct {
        var itemId: String? = null //商品ID
        var name: String? = null //商品名称
        var code: String? = null //商品编码
        var unit: String? = null //商品单位
        var itemType: String? = null //商品类型
        var costPrice: BigDecimal? = null
        var attributes: LinkedHashMap<String, String>? = null
        var defaultWarehouse: Warehouse? = null
        /**
         * A non-null Boolean defaulting to false, so an unset value reads as false.
         */
        var hasProcurementInspection = false //是否需要质检
        var saleUnit: MultiUnit? = null
        var purchaseUnit: MultiUnit? = null
    }
    /**
     * Not used by the outer class directly; it is reached only through the inventories of
     * DeliveryRecord and AbandonRecord.
     */
    class RecordInventory {
        var itemId: String? = null //商品ID
        var inventoryId: Long? = null  //发货总单明细ID
        /**
         * The BigDecimal fields keep exact decimals; compare them with compareTo, since equals
         * also checks scale, so 1.0 and 1.00 are not equal.
         */
        var quantity: BigDecimal? = null
        var outQuantity: BigDecimal? = null //发货数量
        var returnQuantity: BigDecimal? = null //退货数量
        var taxRate: BigDecimal? = null
        var totalTaxPrice: BigDecimal? = null
        var price: BigDecimal? = null
        var comments: String? = null //备注
        var baseCurrencyTotalTaxPrice: BigDecimal? = null //本币总价
    }
    class DeliveryRecord {
        var inventoryBatchId: Long? = null //发货ID
        /**
         * These status fields are non-null Ints defaulting to 0, so an unset value cannot be told
         * apart from 0.
         */
        var processStatus = 0
        var outBatchMoney: BigDecimal? = null
        var finished = 0
        var invoiceStatus = 0
        var logisticsNumber: String? = null
        /**
         * Times are plain Strings here, with no parsing or format check.
         */
        var outTime: String? = null
        var deliveryTime: String? = null
        var deliveryOrderId: String? = null
        var deliveryCompany: String? = null
        var deliveryCompanyId: String? = null
        var orderDeadLine: String? = null
        var comment: String? = null //备注
        var deleteReason: String? = null //删除原因
        var baseCurrencyOutBatchMoney: BigDecimal? = null //本币总金额
        var inventories: List<RecordInventory>? = null //发货单列表
        var returnNumbers: List<ReturnNumber>? = null
    }
    /**
     * Repeats DeliveryRecord's fields but lacks processStatus, invoiceStatus, orderDeadLine and
     * returnNumbers; with no shared base type, a change to a common field must be made in both
     * classes.
     */
    class AbandonRecord {
        var inventoryBatchId: Long? = null //发货ID
        var finished = 0
        var outBatchMoney: BigDecimal? = null
        var logisticsNumber: String? = null
        var outTime: String? = null
        var deliveryTime: String? = null
        var deliveryOrderId: String? = null
        var deliveryCompany: String? = null
        var deliveryCompanyId: String? = null
        var comment: String? = null //备注
        var deleteReason: String? = null //删除原因
        var baseCurrencyOutBatchMoney: BigDecimal? = null //本币总金额
        var inventories: List<RecordInventory>? = null //发货单列表
    }
    class ReturnNumber {
        var id: Long? = null //退货ID
        var returnNumber: String? = null //退货单号
    }
}
