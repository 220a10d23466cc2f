/*
 * Label function for the type selector that shows each type string unchanged.
 */
package com.jaltero.modules.order.outinbill

object NewBuildOutActivityCallbackChooseOutTypeClosure : (String) -> String {
    override fun invoke(p1: String) = p1
}
