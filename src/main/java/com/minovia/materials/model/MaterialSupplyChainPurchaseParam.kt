package com.minovia.materials.model

import java.math.BigDecimal

/**
 * 物料供应链信息-采购信息
 *
 * @property purchasePrice 采购参考价（含税）
 * @property purchaseTax 采购税率（%）
 * @property overReceiveRate 收货超额率（%）
 * @property baseUnitId 基础单位ID（物料的单位ID）
 * @property purchaseUnitId 采购单位ID
 * @property purchaseUnitName 采购单位名称
 * @property baseToPurchaseQuantity 基础单位换算到采购单位转换率
 * @property purchaseToBaseQuantity 采购单位换算到基础单位转换率
 */
data class MaterialSupplyChainPurchaseParam(
    val purchasePrice: BigDecimal?,
    val purchaseTax: BigDecimal?,
    val overReceiveRate: BigDecimal?,
    val baseUnitId: Int?,
    val purchaseUnitId: Int?,
    val purchaseUnitName: String?,
    val baseToPurchaseQuantity: BigDecimal?,
    val purchaseToBaseQuantity: BigDecimal?
)
