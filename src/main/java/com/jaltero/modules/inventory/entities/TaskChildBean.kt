/*
 * Mutable holder that pairs a generic soreData record with qualified and unqualified warehouse,
 * batch, quantity and inventory choices, plus scan and warehouse totals; qualified starts true,
 * and inventoryNumbers starts as an empty map from Long keys to BigDecimal amounts.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.ItemFetchInventoryInfo
import com.jaltero.bean.Warehouse
import java.math.BigDecimal

class TaskChildBean<C> {
    var soreData: C? = null
    var batchItem: CustomStockBatchItem? = null
    var qualifiedWarehouse: Warehouse? = null
    var qualifiedBatch: CustomStockBatchItem? = null
    var showBtn = false
    var childIndex = 0
    var qualifiedQuantity: BigDecimal? = null
    var unQualifiedQuantity: BigDecimal? = null
    var unQualifiedWarehouse: Warehouse? = null
    var unQualifiedBatch: CustomStockBatchItem? = null
    var itemQualifiedInventory: ItemFetchInventoryInfo? = null
    var itemUnqualifiedInventory: ItemFetchInventoryInfo? = null
    var scanQuantity: Double? = null
    /**
     * These three totals start at BigDecimal.ZERO rather than null, so sums on them need no null
     * check.
     */
    var warehouseQualifiedQty: BigDecimal = BigDecimal.ZERO
    var warehouseUnQualifiedQty: BigDecimal = BigDecimal.ZERO
    var warehouseQty: BigDecimal = BigDecimal.ZERO
    var qualified = true
    var inventoryNumbers = HashMap<Long, BigDecimal>()
}
