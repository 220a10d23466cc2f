/*
 * Holds an ideal product total, a share-assignee flag and a mutable list of task items, all
 * nullable.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class ProcedureTaskSet(
    var totalIdeallyProductNum: BigDecimal?,
    var allowShareAssignee: Int?,
    var productsPSecInfos: MutableList<ProcedureTaskItem>?,
)
