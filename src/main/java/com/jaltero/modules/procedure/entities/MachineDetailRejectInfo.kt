package com.jaltero.modules.procedure.entities

/**
 * @property person 驳回人
 * @property reason 驳回理由
 */
data class MachineDetailRejectInfo(
        val person: String?,
        val time: String?,
        val reason: String?
)
