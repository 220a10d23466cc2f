/*
 * Bundles products keyed by string, kept in insertion order, with lists of return and abandon
 * records.
 */
package com.minovia.orderprocurement.comm.model

import java.util.LinkedHashMap

data class ReturnRecordsModel(
    val items: LinkedHashMap<String, RecordProduct>?,
    val returnRecords: List<ReturnRecord>?,
    val abandonRecords: List<ReturnAbandonRecord>?
)
