package com.minovia.materials.model

/**
 * 生产计划参数
 * @property productionParam MaterialProductionParam? 生产参数
 * @property planParam MaterialPlanParam? 计划参数
 */
data class MaterialProductionPlanParam(
    val productionParam: MaterialProductionParam?,
    val planParam: MaterialPlanParam?,
)
