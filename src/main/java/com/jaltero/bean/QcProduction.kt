/*
 * Groups an item with its quality-check processing records, scanned serial codes and repair
 * quantities for one product section.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class QcProduction(
        var item: Item?,
        var processings: MutableList<QcProcessing>?,
        var processedQR: List<CodeSN>?,
        var checkedQR: List<CodeSN>?,
        var productsPsectionId: Long?,
        var repair: Boolean?,
        var repairQualified: BigDecimal?,
        var repairUnqualified: BigDecimal?
)
