/*
 * A stateless function object returning the same fixed input-prompt text on each call.
 */
package com.minovia.orderprocurement.view

object SpecialPriceLayoutSwCheckListenerClosure3 : () -> String {
    override fun invoke(): String {
        return "请输入特价金额"
    }
}
