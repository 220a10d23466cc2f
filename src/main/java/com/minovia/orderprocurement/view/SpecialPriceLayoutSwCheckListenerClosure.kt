/*
 * A stateless function object that always returns false when invoked.
 */
package com.minovia.orderprocurement.view

object SpecialPriceLayoutSwCheckListenerClosure : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
