/*
 * Qualified and unqualified quantities, mapped by Gson from camelCase JSON keys onto snake_case
 * properties.
 */
package com.jaltero.bean

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ItemFetchInventoryInfo(
        @SerializedName("qualifiedQuantity")
        var qualified_quantity: BigDecimal?,
        @SerializedName("unqualifiedQuantity")
        var unqualified_quantity:  BigDecimal?
){

}
