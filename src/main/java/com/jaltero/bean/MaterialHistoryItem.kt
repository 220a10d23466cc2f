/*
 * Holds one history batch: requirement type, staff name, BigDecimal quantity, creation time and
 * its records, all nullable.
 */
package com.jaltero.bean

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class MaterialHistoryItem(
        var batchId: Long?,
        var requirmentType: Int?,
        var staffName: String?,
        var applyCompNum: BigDecimal?,
        var createTime: Long?,
        var records: List<MaterialHistoryRecord>?
)
