package com.jaltero.modules.order.entities

/**
 * 订单操作日志：操作人、操作时间和本次操作的各项变更
 */
data class OperationLogBean(
        val operator: String = "",
        val operationTime: Long = 0L,
        val operationLogs: List<OperationLogItem> = emptyList()
)

/**
 * 一项变更：类型、描述，以及描述的显示属性（如 NEW_VALUE 加粗）
 */
data class OperationLogItem(
        val type: String = "",
        val desc: String = "",
        val properties: List<String>? = null
)
