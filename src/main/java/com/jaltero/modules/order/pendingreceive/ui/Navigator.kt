/*
 * Opens and closes the screen for selecting items to receive.
 */
package com.jaltero.modules.order.pendingreceive.ui

interface Navigator {
    fun enterSelectReceiveItems()
    fun closeSelectReceivesItems()
}
