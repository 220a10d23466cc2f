/*
 * Nullable data holder combining two section ids, an amount, operator scope settings,
 * RepairTaskItem entries and one NewMaterialItem.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class RepairTaskSet(
    var productsPSectionId: Long?,
    var procedureSectionId: Long?,
    var shouldRepairAmt: BigDecimal?,
    var operatorScopeType: Int?,
    var operatorScopeIds: List<Long>?,
    var snWorkReport: Int?,
    var repairInfoOfJbks: List<RepairTaskItem>?,
    var item: NewMaterialItem?
)
