/*
 * Two screen transitions: opening the delivery item selection and closing it.
 */
package com.jaltero.modules.order.pendingdelivery.ui

interface Navigator {

    fun enterSelectDeliveryItems()

    fun closeSelectDeliveryItem()
}
