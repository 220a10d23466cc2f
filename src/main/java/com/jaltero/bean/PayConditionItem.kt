/*
 * Mutable data holder of a nullable id, a name, and integer type, due type and due rule codes.
 */
package com.jaltero.bean

data class PayConditionItem(
    var id: Long?,
    var name: String?,
    var type: Int?,
    var dueType: Int?, // 付款类型
    var dueRule: Int? // 逾期整数规则
)
