/*
 * Holds one return batch's identifiers, reason, status, time and its list of ReturnRecordQty
 * entries, with every field nullable.
 */
package com.minovia.orderprocurement.comm.model

data class ReturnAbandonRecord(
    val batchId: Long?,
    val comment: String?,
    val deleteReason: String?,
    val finished: Boolean?,
    val returnNumber: String?,
    val returnTime: String?,
    val records: List<ReturnRecordQty>?
)
