/*
 * Bundles products in an insertion-ordered map keyed by string with lists of return and abandon
 * records.
 */
package com.jaltero.modules.comm.entities

data class ReturnRecordsModel(
    val items: LinkedHashMap<String, RecordProduct>?,
    val returnRecords: List<ReturnRecord>?,
    val abandonRecords: List<ReturnAbandonRecord>?
)
