/*
 * Lets the adapter's host show product attributes anchored at a view.
 */
package com.jaltero.modules.order.pendingdelivery.adapter

import android.view.View

interface PendingDeliveryAdapterCallback {
    fun showProductAttrsWindow(anchor: View, attrs: Map<String, String>?)
}
