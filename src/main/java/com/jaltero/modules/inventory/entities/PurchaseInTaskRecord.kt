/*
 * Pairs a purchase-in record's received fields with three mutable local fields and a mutable type.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.NewItem
import com.jaltero.bean.Warehouse
import java.math.BigDecimal

/**
 * Every parameter has a default, so an empty record can be built. The nullable id fields default
 * to 0, not null.
 */
data class PurchaseInTaskRecord(
        var localQuantity: BigDecimal? = null,
        var localWarehouse: Warehouse? = null,
        var localBatchItem: CustomStockBatchItem? = null,
        var type: Int = 0,
        val batchId: Long? = 0,
        val recordId: Long? = 0,
        val orderId: Long? = 0,
        val needQc: Int = 0,
        val orderNumber: String? = null,
        val quantity: BigDecimal? = null,
        val item: NewItem? = null) {

}
