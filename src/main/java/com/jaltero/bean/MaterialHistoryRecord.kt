/*
 * Holds one record in a history batch: its item, warehouse, and pending, applied and confirmed
 * BigDecimal quantities; state is the only non-null field.
 */
package com.jaltero.bean

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class MaterialHistoryRecord(
        var id: Long?,
        var item: NewMaterialItem?,
        var warehouseId: Long?,
        var pendingQuantity: BigDecimal?,
        var materialType: Int?,
        var applyQuantity: BigDecimal?,
        var confirmQuantity: BigDecimal?,
        var state: Int
)
