package com.jaltero.modules.procedure.entities

/**
 * Both fields are nullable, so readers must handle a missing id or name.
 */
data class MachineDetailProcedure(
        val procedure_id: Long?,
        val procedure_name: String?
)
