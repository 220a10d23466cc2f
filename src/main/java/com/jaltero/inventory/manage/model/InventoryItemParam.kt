/*
 * Holds mutable inventory item parameters; every property has a default, so callers set only the
 * fields they need.
 */
package com.jaltero.inventory.manage.model

import java.math.BigDecimal

/**
 * As a plain class, equality is by reference and there is no copy().
 */
class InventoryItemParam (
    var qualified_number: BigDecimal = BigDecimal.ZERO,
    var unqualified_number: BigDecimal = BigDecimal.ZERO,
    var item_id: String? = null,
    var warehouse_id: Long? = null,
    var unit_id: Long? = null,
    var locationIds: List<Long>? = null,
    var stockBatchId: Long? = null,
    var batchNumber: String? = null,
    var stockBatchIds: List<Long>? = null,
    var warehouseBinId: Long? = null
)
