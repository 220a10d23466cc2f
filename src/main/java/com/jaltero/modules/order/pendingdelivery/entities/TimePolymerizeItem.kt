/*
 * Bundles a list of pending delivery items with a deadline string and a Long deadline value.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class TimePolymerizeItem(

    val deadLine: String,
    val pendingDeliveryItems : List<PendingDeliveryItem>,
    val deadLineTimeStamp : Long

)
