/*
 * Pairs an id and name with a local selection flag that defaults to false.
 */
package com.jaltero.modules.inventory.entities

data class StockTaskFilterItemBean(
        var id: Long?,
        var name: String?,
        // 以上为返回字段
        var isSelected:Boolean = false)
