/*
 * Nullable data holder tying staff, amount and creation time to a RepairTaskInfo list.
 */
package com.jaltero.bean

import java.math.BigDecimal

data class RepairTaskItem(
    var jobBookingRecId: Long?,
    var jbkAmount: BigDecimal?,
    var staffId: Long?,
    var staffName: String?,
    var createTime: Long?,
    var repairInfoList: List<RepairTaskInfo>?
)
