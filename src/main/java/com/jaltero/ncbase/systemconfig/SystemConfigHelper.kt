package com.jaltero.ncbase.systemconfig

import android.content.Context
import java.math.BigDecimal

object SystemConfigHelper {
    private var systemConfig: SystemConfigEntity? = null
    private var lengthOfQuantity = 4
    private var showImageUrl = false
    private var multiCurrency = false
    private var useHelpWorker = false
    private var verifyFinishedOrder = false
    private var taxRate: BigDecimal? = BigDecimal.valueOf(0L)
    private var customOrderNumber = false
    private var customPurchaseNumber: Boolean = false
    private var needInvoice: Boolean = false
    private var inputCustomerOrderNumber = false
    private var useInventoryBatch: Boolean = false
    private var customerizedBatchNumber: Boolean = false
    private var multiWarehouse: Boolean = false
    private var customerOperateInventory: Boolean = false
    private var operateInventoryTypes: List<Int> = emptyList()
    private var enableOutsourcePurchaseFlow: Boolean = false
    private var forbiddenModifyPrice: Boolean = true
    private var productionInventoryConfirm: Boolean = false
    private var enableProcurementInspection: Boolean = false
    private var orderInventoryConfirm: Boolean = false
    private var purchaseRecevingConfirm: Boolean = false
    private var negativeInventoryConfirm: Boolean = true
    private var authorities: MutableList<Int> = mutableListOf()

    private var inputCustomerRequestDeadLine: Boolean = false
    private var allowModifyPromiseDeadLine: Boolean = false

    private var hasSafetyInventory: Boolean = false

    private var storageFlag: Boolean = false

    private var modifyInventoryConfirm: Boolean = false

    private var verifyFinishedPurchase: Boolean = false

    private var governanceToolServiceLifeWell: BigDecimal? = BigDecimal.ZERO
    private var governanceToolServiceLifeNormal: BigDecimal? = BigDecimal.ZERO

    private var useByproduct: Boolean = false
    private var customQcOrderNum: Boolean = false

    fun getSystemConfig() = systemConfig
    fun setSystemConfig(systemConfig: SystemConfigEntity?) {
        SystemConfigHelper.systemConfig = systemConfig
    }

    fun getLengthOfQuantity() = lengthOfQuantity
    fun setLengthOfQuantity(lengthOfQuantity: Int) {
        SystemConfigHelper.lengthOfQuantity = lengthOfQuantity
    }

    fun getShowImageUrl() = showImageUrl
    fun setShowImageUrl(showImageUrl: Boolean) {
        SystemConfigHelper.showImageUrl = showImageUrl
    }

    fun getMultiCurrency() = multiCurrency
    fun setMultiCurrency(multiCurrency: Boolean) {
        SystemConfigHelper.multiCurrency = multiCurrency
    }

    fun getUseHelpWorker() = useHelpWorker
    fun setUseHelpWorker(useHelpWorker: Boolean) {
        SystemConfigHelper.useHelpWorker = useHelpWorker
    }

    fun getVerifyFinishedOrder() = verifyFinishedOrder
    fun setVerifyFinishedOrder(verifyFinishedOrder: Boolean) {
        SystemConfigHelper.verifyFinishedOrder = verifyFinishedOrder
    }

    fun getTaxRate() = taxRate
    fun setTaxRate(taxRate: BigDecimal?) {
        SystemConfigHelper.taxRate = taxRate
    }

    fun getCustomOrderNumber() = customOrderNumber
    fun setCustomOrderNumber(customOrderNumber: Boolean){
        SystemConfigHelper.customOrderNumber = customOrderNumber
    }

    fun getCustomPurchaseNumber() = customPurchaseNumber
    fun setCustomPurchaseNumber(customPurchaseNumber: Boolean){
        SystemConfigHelper.customPurchaseNumber = customPurchaseNumber
    }

    fun getNeedInvoice() = needInvoice
    fun setNeedInvoice(needInvoice: Boolean){
        SystemConfigHelper.needInvoice = needInvoice
    }

    fun getInputCustomerOrderNumber() = inputCustomerOrderNumber
    fun setInputCustomerOrderNumber(inputCustomerOrderNumber: Boolean) {
        SystemConfigHelper.inputCustomerOrderNumber = inputCustomerOrderNumber
    }

    fun getUseInventoryBatch() = useInventoryBatch
    fun setUseInventoryBatch(useInventoryBatch: Boolean) {
        SystemConfigHelper.useInventoryBatch = useInventoryBatch
    }

    fun getCustomerizedBatchNumber() = customerizedBatchNumber
    fun setCustomerizedBatchNumber(customerizedBatchNumber: Boolean) {
        SystemConfigHelper.customerizedBatchNumber = customerizedBatchNumber
    }

    fun getMultiWarehouse() = multiWarehouse
    fun setMultiWarehouse(multiWarehouse: Boolean) {
        SystemConfigHelper.multiWarehouse = multiWarehouse
    }

    fun getCustomerOperateInventory() = customerOperateInventory
    fun setCustomerOperateInventory(customerOperateInventory: Boolean) {
        SystemConfigHelper.customerOperateInventory = customerOperateInventory
    }

    fun getOperateInventoryTypes() = operateInventoryTypes
    fun setOperateInventoryTypes(operateInventoryTypes: List<Int>) {
        SystemConfigHelper.operateInventoryTypes = operateInventoryTypes
    }

    fun getEnableOutsourcePurchaseFlow() = enableOutsourcePurchaseFlow
    fun setEnableOutsourcePurchaseFlow(enableOutsourcePurchaseFlow: Boolean) {
        SystemConfigHelper.enableOutsourcePurchaseFlow = enableOutsourcePurchaseFlow
    }

    fun getForbiddenModifyPrice() = forbiddenModifyPrice
    fun setForbiddenModifyPrice(forbiddenModifyPrice: Boolean) {
        SystemConfigHelper.forbiddenModifyPrice = forbiddenModifyPrice
    }

    fun getProductionInventoryConfirm() = productionInventoryConfirm
    fun setProductionInventoryConfirm(productionInventoryConfirm: Boolean) {
        SystemConfigHelper.productionInventoryConfirm = productionInventoryConfirm
    }

    fun getEnableProcurementInspection() = enableProcurementInspection
    fun setEnableProcurementInspection(enableProcurementInspection: Boolean) {
        SystemConfigHelper.enableProcurementInspection = enableProcurementInspection
    }

    fun getOrderInventoryConfirm() = orderInventoryConfirm
    fun setOrderInventoryConfirm(orderInventoryConfirm: Boolean) {
        SystemConfigHelper.orderInventoryConfirm = orderInventoryConfirm
    }

    fun getPurchaseRecevingConfirm() = purchaseRecevingConfirm
    fun setPurchaseRecevingConfirm(purchaseRecevingConfirm: Boolean) {
        SystemConfigHelper.purchaseRecevingConfirm = purchaseRecevingConfirm
    }

    fun getNegativeInventoryConfirm() = negativeInventoryConfirm
    fun setNegativeInventoryConfirm(negativeInventoryConfirm: Boolean) {
        SystemConfigHelper.negativeInventoryConfirm = negativeInventoryConfirm
    }

    fun getAuthorities() = authorities
    fun setAuthorities(authorities: MutableList<Int>) {
        SystemConfigHelper.authorities = authorities
    }

    fun getInputCustomerRequestDeadLine() = inputCustomerRequestDeadLine
    fun setInputCustomerRequestDeadLine(inputCustomerRequestDeadLine: Boolean) {
        SystemConfigHelper.inputCustomerRequestDeadLine = inputCustomerRequestDeadLine
    }

    fun getAllowModifyPromiseDeadLine() = allowModifyPromiseDeadLine
    fun setAllowModifyPromiseDeadLine(allowModifyPromiseDeadLine: Boolean) {
        SystemConfigHelper.allowModifyPromiseDeadLine = allowModifyPromiseDeadLine
    }

    fun getHasSafetyInventory() = hasSafetyInventory
    fun setHasSafetyInventory(hasSafetyInventory: Boolean) {
        SystemConfigHelper.hasSafetyInventory = hasSafetyInventory
    }

    fun getStorageFlag() = storageFlag
    fun setStorageFlag(storageFlag: Boolean) {
        SystemConfigHelper.storageFlag = storageFlag
    }

    fun getModifyInventoryConfirm() = modifyInventoryConfirm
    fun setModifyInventoryConfirm(modifyInventoryConfirm: Boolean) {
        SystemConfigHelper.modifyInventoryConfirm = modifyInventoryConfirm
    }

    fun getVerifyFinishedPurchase() = verifyFinishedPurchase
    fun setVerifyFinishedPurchase(verifyFinishedPurchase: Boolean) {
        SystemConfigHelper.verifyFinishedPurchase = verifyFinishedPurchase
    }

    fun getGovernanceToolServiceLifeWell() = governanceToolServiceLifeWell
    fun setGovernanceToolServiceLifeWell(governanceToolServiceLifeWell: BigDecimal?) {
        SystemConfigHelper.governanceToolServiceLifeWell = governanceToolServiceLifeWell
    }

    fun getGovernanceToolServiceLifeNormal() = governanceToolServiceLifeNormal
    fun setGovernanceToolServiceLifeNormal(governanceToolServiceLifeNormal: BigDecimal?) {
        SystemConfigHelper.governanceToolServiceLifeNormal = governanceToolServiceLifeNormal
    }

    fun getUseByproduct() = useByproduct
    fun setUseByproduct(useByproduct: Boolean) {
        SystemConfigHelper.useByproduct = useByproduct
    }

    fun getCustomQcOrderNum() = customQcOrderNum
    fun setCustomQcOrderNum(customQcOrderNum: Boolean) {
        SystemConfigHelper.customQcOrderNum = customQcOrderNum
    }

    fun loadConfig(context: Context? = null) {}
}
