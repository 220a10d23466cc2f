/*
 * Bundles logistics number, receive time, comments and received item quantities together.
 */
package com.jaltero.modules.order.pendingreceive.entities

data class TakeDeliveryRequest(
        val logisticsNumber: String,
        val receiveTime: String,
        val comments: String,
        val receiveInventory: List<ReceiveInventory>)
