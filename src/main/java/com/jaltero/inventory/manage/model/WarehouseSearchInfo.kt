/*
 * Pairs a warehouse id with an optional, reassignable list of its bin ids.
 */
package com.jaltero.inventory.manage.model

data class WarehouseSearchInfo(
    val id: Long,

    var warehouseBinIds: List<Long>? = null
)
