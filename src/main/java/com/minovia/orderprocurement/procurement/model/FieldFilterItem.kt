package com.minovia.orderprocurement.procurement.model

/**
 * 扩展属性筛选项
 */
class FieldFilterItem(
    var fieldId: Long? = null,
    var fieldType: Int? = null,
    var value: String? = null
)
