/*
 * Mutable holder for one sales-return line that splits the quantity into qualified and unqualified
 * counts, each with its own warehouse id.
 */
package com.jaltero.modules.inventory.entities

class SalesReturnItem {
    var recordId: Long? = null
    var item_id: String? = null
    var qualified_warehouse_id: Long? = null
    var unqualified_warehouse_id: Long? = null
    var qualified_number: Double? = null
    var unqualified_number: Double? = null
    var stockBatchId : Long? = null
    var batchNumber : String? = null
}
