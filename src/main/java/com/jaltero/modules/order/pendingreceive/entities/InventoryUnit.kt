package com.jaltero.modules.order.pendingreceive.entities

import java.math.BigDecimal

/**
 * Each ratio converts in one direction: unit to base unit, or base unit to unit
 */
data class InventoryUnit(
        val baseUnitId: Long,                   // 最小存货单位ID
        val unitId: Long,                       // 看对应 inventory unit
        val unitName: String,                   // 看对应 inventory unit
        val unitToBaseRatio: BigDecimal,        // 看对应 inventory unit 转换为 最小单位 的比值
        val baseToUnitRatio: BigDecimal         // 最小单位 转换为 看对应 inventory unit 的比值
)
