/*
 * Holds one procedure task for a production order: section and order ids, planned start and end
 * times as Long values, BigDecimal quantities, lists of assignee ids, and the staff, groups and
 * machines involved, with flags that default to selected and assignable.
 */
package com.jaltero.bean

import java.math.BigDecimal

/**
 * Only isSelected and canAssignWork have defaults, so every other property must be passed, even as
 * null. The generated equals and hashCode cover all of these mutable properties.
 */
data class ProcedureTaskItem(
        var productsPSectionId: Long?,
        var procedureSectionId: Long?,
        var productionOrderId: Long?,
        var isSimpleTime: Int?,
        var planStartTime: Long?,
        var planEndTime: Long?,
        var preCommentsTag: Int?,

        var itemId: String?,
        var porderNumber: String?,
        var productComments: String?,
        var ideallyProductNum: BigDecimal?,
        var productiveNum: BigDecimal?,
        var producedNum: BigDecimal?,
        var badProducedNum: BigDecimal?,
        var clientName: String?,
        var item: NewMaterialItem?,
        var shouldRepairNum: BigDecimal?,
        var shareAssignees: List<Long>?,
        var assignees: List<Long>?,
        var allowShareProcessing: Int?,
        var selectAll: Int?,
        var hasAssigneeGroup: Int?,
        var isSelected: Boolean = true,
        /**
         * 1 能分配工单 0 不能
         */
        var canAssignWork: Int = 1,
        /**
         * 员工
         */
        var staffs: List<BillAssigneeStaff>?,
        /**
         * 组
         */
        var groups: List<Group>?,
        /**
         * 机器
         */
        var machines: List<MachineItem>?,
)
