/*
 * Builds the activity's audit helper with a callback that calls loadData on the activity, so the
 * screen refreshes whenever the helper invokes it.
 */
package com.minovia.orderprocurement.procurement.ui

import com.minovia.orderprocurement.helper.ProcurementAuditHelper

internal class ProcurementDetailActivityMAuditHelperClosure2(private val activity: ProcurementDetailActivity) : () -> ProcurementAuditHelper {
    override fun invoke(): ProcurementAuditHelper {
        return ProcurementAuditHelper(activity) { activity.loadData() }
    }
}
