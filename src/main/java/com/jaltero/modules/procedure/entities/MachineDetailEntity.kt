/*
 * The machine detail response; every field is nullable, and after holds a second detail of the
 * same shape, itself able to nest another.
 */
package com.jaltero.modules.procedure.entities

data class MachineDetailEntity(
        val id: Long?,
        val audit: Int?,
        val machine_state: Int?,
        val moduleConnectStatus: Boolean?,
        val moduleId: String?,
        val name: String?,
        val procedures: List<MachineDetailProcedure>?,
        val log: List<MachineDetailLog>?,
        val rejectInfo: List<MachineDetailRejectInfo>?,
        val after: MachineDetailEntity?)
