package com.minovia.materials.model

import java.math.BigDecimal

/**
 * 物料库存参数数据类
 *
 * 该类用于封装物料的库存管理相关参数，包括批次管理、安全库存、仓库位置、物料状态等
 *
 * @property useBatch 是否启用批次管理
 * @property shelfLife 有效期，可为 null
 * @property useSafetyInventory 是否启用安全库存管理
 * @property maxInventory 最大库存量
 * @property safetyInventory 安全库存量
 * @property minInventory 最小库存量
 * @property rePurchasePoint 再订货点
 * @property defaultWarehouse 默认仓库，可为 null
 * @property defaultWarehouseBin 默认仓位，可为 null
 * @property abcCategory 库存ABC分类
 * @property materialStatus 物料状态
 * @property cost 物料成本，可为 null
 * @property minPackQuantity 最小包装量，可为 null
 * @property baseUnitId 基本计量单位ID，可为 null
 * @property inventoryUnitId 库存计量单位ID，可为 null
 * @property inventoryUnitName 库存计量单位名称，可为 null
 * @property baseToInventoryQuantity 基本单位到库存单位的转换数量，可为 null
 * @property inventoryToBaseQuantity 库存单位到基本单位的转换数量，可为 null
 */
data class MaterialInventoryParam(
    val useBatch: Int = 2,
    val shelfLife: Int?,
    val useSafetyInventory: Int = 2,
    val maxInventory: BigDecimal?,
    val safetyInventory: BigDecimal?,
    val minInventory: BigDecimal?,
    val rePurchasePoint: BigDecimal?,
    val defaultWarehouse: MaterialIdName?,
    val defaultWarehouseBin: MaterialIdName?,
    val abcCategory: Int = 0,
    val materialStatus: Int = 0,
    val cost: BigDecimal?,
    val minPackQuantity: BigDecimal?,
    val baseUnitId: Int?,
    val inventoryUnitId: Int?,
    val inventoryUnitName: String?,
    val baseToInventoryQuantity: BigDecimal?,
    val inventoryToBaseQuantity: BigDecimal?
)
