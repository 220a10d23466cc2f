package com.minovia.materials.model

/**
 * 物料类型：产品
 */
const val TYPE_PRODUCT = 1

/**
 * 物料类型：半成品
 */
const val TYPE_HALF_PRODUCT = 2

/**
 * 物料类型：物料
 */
const val TYPE_MATERIAL = 3

/**
 * 物料类型：生产物料
 */
const val TYPE_PRODUCTION_MATERIAL = 4

/**
 * 物料状态：启用
 */
const val STATUS_ENABLE = 1

/**
 * 物料状态：禁用
 */
const val STATUS_DISABLE = 2

/**
 * 物料列表模型数据类
 *
 * 该类用于封装物料列表及其相关属性信息
 *
 * @property list 物料列表项集合，可为 null
 * @property attributes 物料属性列表，可为 null
 */
data class MaterialListModel(
    val list: List<MaterialListItemModel>?,
    val attributes: List<MaterialAttribute>?
)
