package com.minovia.materials.model

/**
 * 物料列表项数据类
 *
 * 该类用于表示物料列表中的单个项目，包含物料的基本信息、分类和属性等内容
 *
 * @property itemId 物料ID，可为 null
 * @property rootItemId 根物料ID，可为 null
 * @property code 物料编码，可为 null
 * @property name 物料名称，可为 null
 * @property unit 计量单位，可为 null
 * @property type 物料类型
 *   TYPE_PRODUCT (1): 产品
 *   TYPE_HALF_PRODUCT (2): 半成品
 *   TYPE_MATERIAL (3): 物料
 *   TYPE_PRODUCTION_MATERIAL (4): 生产物料
 * @property imageUrl 图片URL，可为 null
 * @property categoryName 所属类别名称，可为 null
 * @property attributes 物料属性列表，可为 null
 * @property status 物料状态
 *   STATUS_ENABLE (1): 启用
 *   STATUS_DISABLE (2): 禁用
 */
data class MaterialListItemModel(
    val itemId: String?,
    val rootItemId: String?,
    val code: String?,
    val name: String?,
    val unit: String?,
    val type: Int = 0,
    val imageUrl: String?,
    val categoryName: String?,
    val attributes: List<MaterialValueAttribute>?,
    val status: Int = 0
)
