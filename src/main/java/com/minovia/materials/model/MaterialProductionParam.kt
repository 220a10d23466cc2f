package com.minovia.materials.model

import java.math.BigDecimal

/**
 *
 * 物料的生产数据
 * @property consumeMethod Int Material 物料或服务消耗方式 0：未消耗 1：反冲 2：倒冲
 * @property backFlushOpportunity Int 消耗时机  0：无 1：产品入库时 2：工单完工时
 * @property procedureSetName String? 作业组
 * @property productionUnitName String? 生产单位名称
 * @property baseUnitId Int? 基本单位
 * @property productionUnitId Int? 生产单位
 * @property baseToProductionQuantity BigDecimal? 基本单位到生产单位换算
 * @property productionToBaseQuantity BigDecimal? 生产单位到基本单位换算
 */
data class MaterialProductionParam(
    val consumeMethod: Int = 0,
    val backFlushOpportunity: Int = 0,
    val procedureSetName: String?,
    val baseUnitId: Int?,
    val productionUnitId: Int?,
    val productionUnitName: String?,
    val baseToProductionQuantity: BigDecimal?,
    val productionToBaseQuantity: BigDecimal?
)
