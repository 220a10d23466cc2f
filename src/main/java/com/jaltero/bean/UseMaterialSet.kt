/*
 * Groups nullable component counts for unqualified return, unqualified repair, plan and ready with
 * an optional, mutable list of UseMaterialItem lines.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class UseMaterialSet(
    var unqualifiedReturnCompNum: BigDecimal?,
    var unqualifiedRepairCompNum: BigDecimal?,
    var planCompNum: BigDecimal?,
    var readyCompNum: BigDecimal?,
    var itemAddons: MutableList<UseMaterialItem>?
)
