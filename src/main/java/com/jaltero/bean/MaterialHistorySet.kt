/*
 * Wraps a page of history batches with filtered and total counts.
 */
package com.jaltero.bean

import androidx.annotation.Keep

@Keep
data class MaterialHistorySet(
        var batchs: List<MaterialHistoryItem>?,
        var recordsFiltered: Int?,
        var recordsTotal: Int?
)
