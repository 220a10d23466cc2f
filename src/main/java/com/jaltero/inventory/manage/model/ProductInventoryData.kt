package com.jaltero.inventory.manage.model

/**
 * 产品库存数据
 */
data class ProductInventoryData(
    val inventoryList: List<ProductInventoryInfo>?,
    val attributes: List<String>?,
    val specsMap: Map<String, List<String>>?,
    val categories: List<CategoryInfo>?,
    val materialTypes: List<MaterialTypeInfo>?
)
