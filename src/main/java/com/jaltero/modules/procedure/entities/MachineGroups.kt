package com.jaltero.modules.procedure.entities

/**
 * 设备看板的一页（分组）
 * @property status 为1时页名不可编辑
 */
data class MachineGroups(
        val id: Int,
        val name: String?,
        val status: Int
)
