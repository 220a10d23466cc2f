/*
 * Procedure row data; the adapter compares only id to decide selection.
 */
package com.jaltero.modules.dashboard.entities

data class ProcedureBean (
    val id: Long?,
    val procedureName: String?
)
