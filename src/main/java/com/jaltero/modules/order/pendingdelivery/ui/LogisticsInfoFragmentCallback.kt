/*
 * Two notifications a listener implements: delivery cancelled and delivery succeeded.
 */
package com.jaltero.modules.order.pendingdelivery.ui

interface LogisticsInfoFragmentCallback {

    fun onCancelDelivery()

    fun onSuccessDelivery()
}
