/*
 * Wraps a filter result: a flag, two record counts and a StockTaskFilterItemBean list, all
 * nullable.
 */
package com.jaltero.modules.inventory.entities

data class StockTaskFilterBean(
        var ret: Boolean?,
        var recordsTotal: Int?,
        var recordsFiltered: Int?,
        var data: List<StockTaskFilterItemBean>?)
