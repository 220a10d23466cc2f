/*
 * Holds a material's planning settings as one immutable value: lot sizes, lead times each paired
 * with a unit code, purchase minimums, defect rate, and integer codes for planning choices.
 */
package com.minovia.materials.model

import java.math.BigDecimal

/**
 * Nullable fields have no defaults, so every call must pass them, even as null; the generated
 * equals compares BigDecimal fields with scale, so 1.0 and 1.00 differ.
 */
data class MaterialPlanParam(
    val batchSize: BigDecimal = BigDecimal.ZERO,   //批量
    val incrementSize: BigDecimal = BigDecimal.ZERO,   //增量
    val preProcessLeadTime: Int?, //预处理提前期
    val preProcessLeadTimeUnit: Int?, //预处理提前期单位
    val purchaseLeadTime: Int?, //采购提前期
    val purchaseLeadTimeUnit: Int?, //采购提前期单位
    val fixedLeadTime: Int?, //固定提前期
    val fixedLeadTimeUnit: Int?,
    val changeLeadTime: Int? ,//修改提前期
    val changeLeadTimeUnit: Int?,
    val cumuManuLeadTime: Int?,//累计生产提前期
    val cumuManuLeadTimeUnit: Int?,
    val cumuTotalLeadTime: Int?,//累计总提前期
    val cumuTotalLeadTimeUnit: Int?,
    val minPurQuantity: BigDecimal?,//最小采购量
    val minPackQuantity: BigDecimal?,//最小包装量
    val defectiveRate: BigDecimal?,//不良率
    val planType: Int = 0, //计划类型
    val planStrategy: Int = 0, //计划策略
    val demandTimeFenceType: Int = 0, //需求时界类型
    val demandTimeFence: BigDecimal?,
    val demandTimeFenceUnit: Int?,
    val planTimeFenceType: Int = 0, //计划时界类型
    val planTimeFence: BigDecimal?,
    val planTimeFenceUnit: Int?,
    val firstStageRule: Int = 0, //第一阶段规则
    val secondStageRule: Int = 0, //第二阶段规则
    val thirdStageRule: Int = 0 //第三阶段规则
)
