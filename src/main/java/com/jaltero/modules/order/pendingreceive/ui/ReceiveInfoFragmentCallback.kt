package com.jaltero.modules.order.pendingreceive.ui

/**
 * Reports to a listener whether taking delivery succeeded or was cancelled.
 */
interface ReceiveInfoFragmentCallback {
    fun onSuccessTakeDelivery()
    fun onCancelTakeDelivery()
}
