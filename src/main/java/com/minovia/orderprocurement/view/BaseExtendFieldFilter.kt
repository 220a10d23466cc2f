package com.minovia.orderprocurement.view

import com.minovia.orderprocurement.procurement.model.FieldFilterItem

/**
 * 更多筛选中的扩展字段筛选项
 */
interface BaseExtendFieldFilter {
    /**
     * Resets this field's input when the more-filters panel is cleared.
     */
    fun onClear()

    fun getValue(): FieldFilterItem?
}
