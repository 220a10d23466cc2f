/*
 * Returns the given company name unchanged, passing null through as null.
 */
package com.jaltero.modules.order.pendingdelivery.ui

internal object LogisticsInfoFragmentCallbackChooseLogisticCompanyClosure : (String?) -> String? {
    override fun invoke(name: String?): String? = name
}
