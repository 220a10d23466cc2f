/*
 * Holds one return batch: its identifiers, time, notes, finished flag and per-item quantity rows.
 * Every field except finished can be null.
 */
package com.minovia.orderprocurement.comm.model

import java.math.BigDecimal

data class ReturnRecord(
    val batchId: Long?,
    val returnNumber: String?,
    val returnTime: String?,
    val comment: String?,
    val deleteReason: String?,
    val finished: Boolean = false,
    //不合格品退回数量
    val qcUnqualifiedReturn: BigDecimal?,
    val records: List<ReturnRecordQty>?
)
