package com.minovia.materials.model

import java.math.BigDecimal

/**
 * 物料供应链信息-销售信息
 *
 * @property salePrice 销售参考价（含税）
 * @property saleTax 销售税率（%）
 * @property overDeliveryRate 发货超额率（%）
 * @property baseUnitId 基础单位ID（物料的单位ID）
 * @property saleUnitId 销售单位ID
 * @property saleUnitName 销售单位名称
 * @property baseToSaleQuantity 基础单位换算到销售单位转换率
 * @property saleToBaseQuantity 销售单位换算到基础单位转换率
 */
data class MaterialSupplyChainSaleParam(
    val salePrice: BigDecimal?,
    val saleTax: BigDecimal?,
    val overDeliveryRate: BigDecimal?,
    val baseUnitId: Int?,
    val saleUnitId: Int?,
    val saleUnitName: String?,
    val baseToSaleQuantity: BigDecimal?,
    val saleToBaseQuantity: BigDecimal?
)
