/*
 * Groups products, keyed by string and kept in insertion order by LinkedHashMap, with pending,
 * abandoned and receive record lists, all nullable.
 */
package com.minovia.orderprocurement.procurement.model

import com.minovia.orderprocurement.comm.model.AbandonRecord
import com.minovia.orderprocurement.comm.model.PendingRecord
import com.minovia.orderprocurement.comm.model.RecordProduct

data class ProcurementReceiveRecordModel(
    val products: LinkedHashMap<String, RecordProduct>?,
    val toReceive: List<PendingRecord>?,
    val abandonRecords: List<AbandonRecord>?,
    val receiveRecords: List<ReceiveRecord>?
)
