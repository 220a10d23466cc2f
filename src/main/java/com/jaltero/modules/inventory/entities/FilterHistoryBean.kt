/*
 * Stores a filter type, an optional supplier and an optional process list.
 */
package com.jaltero.modules.inventory.entities

data class FilterHistoryBean(
    var type: String,
    var supplier: StockTaskFilterItemBean?,
    var processList: ArrayList<StockTaskFilterItemBean>?
)
