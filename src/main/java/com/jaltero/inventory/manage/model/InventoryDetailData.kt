/*
 * Immutable inventory detail built by Gson, combining one item, BigDecimal good and defective
 * totals, and lists of general and workshop inventories.
 */
package com.jaltero.inventory.manage.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * JSON key "item" fills product and "generalInventories" fills normalInventories; the rest use
 * their own names.
 */
data class InventoryDetailData(
    @SerializedName("item")
    val product: Item,
    val qualifiedQuantity: BigDecimal = BigDecimal.ZERO,
    val unQualifiedQuantity: BigDecimal = BigDecimal.ZERO,
    val unitName: String,
    val inventoryUnit: InventoryUnit2?,
    @SerializedName("generalInventories")
    val normalInventories: List<NormalInventoryInfo>,
    val workshopInventories: List<WorkshopInventoryInfo>
)
