/*
 * Holds a unit name and two quantities that Gson maps from the keys qualifiedQty and
 * unqualifiedQty; quantities omitted from the constructor default to zero.
 */
package com.jaltero.inventory.manage.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class InventoryUnit2(
    val unitName:String?,
    @SerializedName("qualifiedQty")
    val qualifiedQuantity: BigDecimal = BigDecimal.ZERO,
    @SerializedName("unqualifiedQty")
    val unQualifiedQuantity: BigDecimal = BigDecimal.ZERO
)
