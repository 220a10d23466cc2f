/*
 * Declares the listener the adapter calls with the number of checked rows.
 */
package com.jaltero.modules.order.pendingreceive.adapter

interface SelectReceiveAdapterCallback {
    fun onSelectedCountChanged(count: Int)
}
