/*
 * Receives the number of ticked delivery lines after each checkbox change.
 */
package com.jaltero.modules.order.pendingdelivery.adapter

interface SelectDeliveryAdapterCallback {
    fun onSelectedCountChanged(count: Int)
}
