/*
 * Holds one return: its batch id, number, time, notes, a finished flag that defaults to false, and
 * its per-item quantity lines.
 */
package com.jaltero.modules.comm.entities

import java.math.BigDecimal

data class ReturnRecord(
        val batchId: Long?,
        val returnNumber: String?,
        val returnTime: String?,
        val comment: String?,
        val deleteReason: String?,
        val finished: Boolean = false,
        val qcUnqualifiedReturn: BigDecimal?,
        val records: List<ReturnRecordQty>?
)
