/*
 * Holds a staff entry's id, name and defaultAssignee as an immutable value.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class ManageStaff(
    val id: Int,
    val name: String,
    val defaultAssignee: Int
)
