/*
 * A plain machine record; unlike the other entities here, no field is nullable.
 */
package com.jaltero.modules.procedure.entities

data class MachineBean(
        val id: Int,
        val number: Int,
        val groupId: Int,
        val machineName: String,
        val machineId: String
)
