package com.jaltero.inventory.manage.model

/**
 * 商品分类
 */
data class ProductCategory(
    var id: String? = null,
    var name: String? = null,
    var parentId: String? = null,
    var tenantID: String? = null
)
