/*
 * Plain holder for a return's batch, reasons, status, number, time and ReturnRecordQty records.
 */
package com.jaltero.modules.comm.entities

data class ReturnAbandonRecord(
    val batchId: Long?,
    val comment: String?,
    val deleteReason: String?,
    val finished: Boolean?,
    val returnNumber: String?,
    val returnTime: String?,
    val records: List<ReturnRecordQty>?
)
