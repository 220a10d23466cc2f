package com.jaltero.modules.comm.entities

//日志记录
data class LogModel(
    var operator: String? = null,  //操作者
    var company: String? = null,  //单位
    var operationTime: String? = null,  //操作时间
    var operationType: String? = null, //操作类型
    var operationLog: String? = null,  // 操作日志
    val sourceOrderNumber: String? = null,
    val sourceEnterprise: String? = null,
    val sourceType: Int? = null
)
