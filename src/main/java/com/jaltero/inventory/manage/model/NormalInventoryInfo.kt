package com.jaltero.inventory.manage.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * 普通物料批次信息
 */
data class NormalInventoryInfo(
    val batchId: Long,
    val batchNumber: String,
    val warehouseId: Long,
    val warehouseName: String,
    val billNumber: String,
    val baseType: Int,
    val warehouseBinId: Long?,
    val warehouseBinName: String?,
    val qualifiedQuantity: BigDecimal,
    val unQualifiedQuantity: BigDecimal,
    val unitName: String,
    val inventoryUnit: Any,
    @SerializedName("inventories")
    val inventoryItems: List<InventoryItem>?
)
