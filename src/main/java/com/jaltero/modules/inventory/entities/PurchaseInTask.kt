/*
 * Groups a receipt order's header fields with its record list; only type can be reassigned.
 */
package com.jaltero.modules.inventory.entities

data class PurchaseInTask(
        var type: Int,
        val receiptOrderId: Long?,
        val supplierName: String?,
        val receiptOrderNumber: String?,
        val records: List<PurchaseInTaskRecord>?
)
