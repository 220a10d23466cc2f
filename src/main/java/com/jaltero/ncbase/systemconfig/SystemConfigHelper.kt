/*
 * Keeps system settings as process-wide mutable fields. loadConfig requests a SystemConfigEntity
 * through Retrofit, and on success applyConfig copies it into these fields for other code to read.
 * Until a load succeeds, every field keeps its declared default. A failed load or a null payload
 * leaves every field unchanged. Most server flags are integers, and a flag turns on only when its
 * value is exactly 1.
 */
package com.jaltero.ncbase.systemconfig

import android.content.Context
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.network.networkRetrofit
import com.jaltero.ncbase.utils.logError
import io.reactivex.disposables.Disposable
import java.math.BigDecimal

object SystemConfigHelper {
    /**
     * Holds the last applied entity whole; it is null until the first successful load.
     */
    var systemConfig: SystemConfigEntity? = null
    /**
     * Stays 4, or keeps its last loaded value, whenever the server sends no length.
     */
    var lengthOfQuantity = 4
    var showImageUrl = false
    var multiCurrency = false
    var useHelpWorker = false
    var verifyFinishedOrder = false
    /**
     * Starts at zero; a null tax rate from the server keeps the current value rather than clearing
     * it.
     */
    var taxRate: BigDecimal? = BigDecimal.valueOf(0L)
    var customOrderNumber = false
    var customPurchaseNumber: Boolean = false
    var needInvoice: Boolean = false
    var inputCustomerOrderNumber = false
    var useInventoryBatch: Boolean = false
    var customerizedBatchNumber: Boolean = false
    var multiWarehouse: Boolean = false
    var customerOperateInventory: Boolean = false
    var operateInventoryTypes: List<Int> = emptyList()
    var enableOutsourcePurchaseFlow: Boolean = false
    /**
     * Defaults to true before any load, but any server value other than 1 sets it to false.
     */
    var forbiddenModifyPrice: Boolean = true
    var productionInventoryConfirm: Boolean = false
    var enableProcurementInspection: Boolean = false
    var orderInventoryConfirm: Boolean = false
    var purchaseRecevingConfirm: Boolean = false
    /**
     * Like forbiddenModifyPrice, it is true only until the first load, then true only for a server
     * value of 1.
     */
    var negativeInventoryConfirm: Boolean = true
    /**
     * Each load replaces this with a fresh mutable copy of the server permissions, or with an
     * empty list if none are sent.
     */
    var authorities: MutableList<Int> = mutableListOf()

    var inputCustomerRequestDeadLine: Boolean = false
    var allowModifyPromiseDeadLine: Boolean = false

    var hasSafetyInventory: Boolean = false

    var storageFlag: Boolean = false

    var modifyInventoryConfirm: Boolean = false

    var verifyFinishedPurchase: Boolean = false

    /**
     * Unlike the other fields, both service-life values are overwritten even with null, so they
     * may be null after a load.
     */
    var governanceToolServiceLifeWell: BigDecimal? = BigDecimal.ZERO
    var governanceToolServiceLifeNormal: BigDecimal? = BigDecimal.ZERO

    var useByproduct: Boolean = false
    var customQcOrderNum: Boolean = false

    /**
     * 从服务器加载系统配置
     */
    fun loadConfig(context: Context? = null) {
        networkRetrofit().create(SystemConfigApiService::class.java)
                .systemConfig()
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<SystemConfigEntity>() {
                    // The Disposable is not kept, so this helper holds no handle to the request
                    // once it starts.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(data: SystemConfigEntity?) {
                        // A null payload still reaches onSuccess but applies nothing.
                        data?.let { applyConfig(it) }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // On failure this only logs, and the previous values remain in effect.
                        logError("SystemConfig", "load system config failed: $code $msg")
                    }
                })
    }

    /**
     * Overwrites every field from one entity in a single pass. A later load fully replaces an
     * earlier one, except that lengthOfQuantity and taxRate fall back to their current values when
     * null.
     */
    private fun applyConfig(config: SystemConfigEntity) {
        systemConfig = config
        lengthOfQuantity = config.lengthOfQuantity ?: lengthOfQuantity
        // For example, showImageUrl 1 gives true, while 0, 2 or null give false.
        showImageUrl = config.showImageUrl == 1
        multiCurrency = config.multiCurrency == 1
        useHelpWorker = config.useHelpWorker == 1
        verifyFinishedOrder = config.verifyFinishedOrder == 1
        taxRate = config.taxRate ?: taxRate
        customOrderNumber = config.customOrderNumber == 1
        customPurchaseNumber = config.customPurchaseNumber == 1
        needInvoice = config.needInvoice == 1
        inputCustomerOrderNumber = config.inputCustomerOrderNumber == 1
        useInventoryBatch = config.useInventoryBatch == 1
        customerizedBatchNumber = config.customerizedBatchNumber == 1
        multiWarehouse = config.multiWarehouse == 1
        customerOperateInventory = config.customerOperateInventory == 1
        // A null type list becomes empty.
        operateInventoryTypes = config.operateInventoryTypes.orEmpty()
        enableOutsourcePurchaseFlow = config.enableOutsourcePurchaseFlow == 1
        forbiddenModifyPrice = config.forbiddenModifyPrice == 1
        productionInventoryConfirm = config.productionInventoryConfirm == 1
        enableProcurementInspection = config.enableProcurementInspection == 1
        orderInventoryConfirm = config.orderInventoryConfirm == 1
        // The entity field is purchaseReceivingConfirm, while the helper field keeps the spelling
        // purchaseRecevingConfirm.
        purchaseRecevingConfirm = config.purchaseReceivingConfirm == 1
        // Reads the entity's negativeInventory value into negativeInventoryConfirm.
        negativeInventoryConfirm = config.negativeInventory == 1
        authorities = config.permissions?.toMutableList() ?: mutableListOf()
        inputCustomerRequestDeadLine = config.inputCustomerRequestDeadLine == 1
        allowModifyPromiseDeadLine = config.allowModifyPromiseDeadLine == 1
        // Reads the snake-case entity field has_safety_inventory.
        hasSafetyInventory = config.has_safety_inventory == 1
        storageFlag = config.storageFlag == 1
        modifyInventoryConfirm = config.modifyInventoryConfirm == 1
        verifyFinishedPurchase = config.verifyFinishedPurchase == 1
        governanceToolServiceLifeWell = config.governanceToolServiceLifeWell
        governanceToolServiceLifeNormal = config.governanceToolServiceLifeNormal
        useByproduct = config.useByproduct == 1
        customQcOrderNum = config.customQcOrderNum == 1
    }
}
