/*
 * A stateless function object returning the same fixed label text on each call.
 */
package com.minovia.orderprocurement.view

object SpecialPriceLayoutSwCheckListenerClosure2 : () -> String {
    override fun invoke(): String {
        return "特价金额"
    }
}
