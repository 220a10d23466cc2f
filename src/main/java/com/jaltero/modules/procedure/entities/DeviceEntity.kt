package com.jaltero.modules.procedure.entities

/**
 * @property moduleConnectStatus 模组连接状态
 */
data class DeviceEntity(val id: Long?,
                        val name: String?,
                        val moduleId: String?,
                        val machineStatus: Int?,
                        val auditStatus: Int?,
                        val moduleConnectStatus: Int?,
                        val procedures: List<DeviceProcedureEntity>?)
