/*
 * An id and name pair for a procedure, also nested in DeviceEntity.
 */
package com.jaltero.modules.procedure.entities

data class DeviceProcedureEntity(val id: Long, val name: String)
