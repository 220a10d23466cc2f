package com.minovia.materials.model

/**
 * 物料属性
 */
data class MaterialValueAttribute(
    val specId: Long?, //规格ID
    val name: String?, //属性（前端展示名称）
    val value: String? //属性对应的值
)
