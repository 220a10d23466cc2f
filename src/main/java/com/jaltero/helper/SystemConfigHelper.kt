/*
 * Provides the app's system configuration as one object in the helper package, mirroring the
 * same-named object in com.jaltero.ncbase.systemconfig. It covers the quantity decimal length, the
 * tax rate, the authority list, and switches for currency, batches, warehouses, invoices, order
 * numbering, price editing and admin confirmation of stock movements. Control flows one way:
 * loadConfig hands the Android Context to the ncbase helper, and every property read is answered
 * by that helper at the moment it is made. Nothing is cached here, so two reads of the same
 * property can differ if the ncbase side changes in between. The initializers (4, false,
 * BigDecimal.ZERO, emptyList()) only seed backing fields and are never what a read returns.
 * Property names match the ncbase names except isMultiCurrency, which maps to multiCurrency.
 */
package com.jaltero.helper

import android.content.Context

import java.math.BigDecimal

// Setters only store locally; getters always read from the ncbase config helper.
object SystemConfigHelper {

    // 获取数量字段小数点后长度
    var lengthOfQuantity: Int = 4
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.lengthOfQuantity
    // 获取是否显示文件路径
    var showImageUrl: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.showImageUrl
    // 获取是否多币种
    var isMultiCurrency: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.multiCurrency
    // 获取是否使用帮工管理人员
    var useHelpWorker: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.useHelpWorker
    // 获取是否校验订单完成
    var verifyFinishedOrder: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.verifyFinishedOrder
    // 获取税率
    var taxRate: BigDecimal? = BigDecimal.ZERO
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.taxRate
    // 获取是否自定义订单号
    var customOrderNumber: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.customOrderNumber
    // 获取是否自定义采购单号
    var customPurchaseNumber: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.customPurchaseNumber
    // 获取是否需要发票
    var needInvoice: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.needInvoice
    // 获取客户订单号是否必填
    var inputCustomerOrderNumber: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.inputCustomerOrderNumber
    // 获取是否启用批次功能
    var useInventoryBatch: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.useInventoryBatch
    // 获取是否使用自定义物料批次号
    var customerizedBatchNumber: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.customerizedBatchNumber
    // 获取是否支持多个仓库
    var multiWarehouse: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.multiWarehouse
    // 获取是否允许用户手工调整安全库存
    var customerOperateInventory: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.customerOperateInventory
    // 获取允许进行库存调整的流程
    var operateInventoryTypes: List<Int> = emptyList()
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.operateInventoryTypes
    // 获取是否启用委外采购
    var enableOutsourcePurchaseFlow: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.enableOutsourcePurchaseFlow
    // 获取是否禁止修改价格
    var forbiddenModifyPrice: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.forbiddenModifyPrice
    // 获取生产领料和退料是否需要管理员确认
    var productionInventoryConfirm: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.productionInventoryConfirm
    // 获取是否启用采购验货
    var enableProcurementInspection: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.enableProcurementInspection
    // 获取销售出库和退货是否需要管理员确认
    var orderInventoryConfirm: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.orderInventoryConfirm
    // 获取采购收货和退货是否需要管理员确认
    var purchaseRecevingConfirm: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.purchaseRecevingConfirm
    // 获取是否允许负库存管理员确认
    var negativeInventoryConfirm: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.negativeInventoryConfirm
    // 获取访问权限列表
    var authorities: List<Int> = emptyList()
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.authorities
    // 获取客户发货期是否能手工输入
    var inputCustomerRequestDeadLine: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.inputCustomerRequestDeadLine
    // 是否需要区分承诺发货期和录入发货期
    var allowModifyPromiseDeadLine: Boolean = false
        get() = com.jaltero.ncbase.systemconfig.SystemConfigHelper.allowModifyPromiseDeadLine


    /**
     * Passes the given Context on unchanged, keeps no reference to it and does no work before or
     * after the call, so any threading, caching or failure behaviour is that of the ncbase loader.
     */
    fun loadConfig(context: Context) {
        // The fully qualified name is required because this object has the same simple name, so an
        // unqualified SystemConfigHelper here would resolve to this object and loadConfig would
        // call itself.
        com.jaltero.ncbase.systemconfig.SystemConfigHelper.loadConfig(context)
    }
}
