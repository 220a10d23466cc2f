package com.jaltero.inventory.manage.model

/**
 * 品规属性
 */
data class MaterialAttributeModel(
        val specId: Long?,//品规id
        val name: String?,//属性名
        val attributes: List<String>?//属性列表值
)
