package com.minovia.orderprocurement.comm.model

/**
 * 操作日志模型
 *
 * @property operator 操作人
 * @property company 单位
 * @property operationTime 操作时间
 * @property operationType 操作类型
 * @property operationLog 操作日志
 * @constructor Create empty Log model
 */
data class LogModel(
    var operator: String? = null,
    var company: String? = null,
    var operationTime: String? = null,
    var operationType: String? = null,
    var operationLog: String? = null,
    val sourceOrderNumber: String? = null,
    val sourceEnterprise: String? = null,
    val sourceType: Int? = null
)
