package com.jaltero.modules.inventory.entities

/**
 * 聚合任务
 */
data class PolyMaterialPreparationBean(
    val ret: Boolean,
    val recordsTotal: Int,
    val data: PolyTask
)
