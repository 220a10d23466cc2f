/*
 * Id and number pair, listed in ReceiveRecord's returnList.
 */
package com.minovia.orderprocurement.procurement.model

data class ReceiveRecordReturn(
    val id: Long?,
    val number: String?
)
