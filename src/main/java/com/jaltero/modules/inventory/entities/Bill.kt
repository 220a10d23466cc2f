/*
 * Mutable bill record: id, number, processing task id and procedure name, each defaulted.
 */
package com.jaltero.modules.inventory.entities

data class Bill(
    var id: Long = 0,
    var number: String? = "",
    var processingtaskId: Long? = 0,
    var procedureName: String? = ""
)
