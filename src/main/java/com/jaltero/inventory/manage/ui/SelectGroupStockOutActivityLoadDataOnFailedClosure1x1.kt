/*
 * Retry callback that reruns loadData on the activity held by the given closure.
 */
package com.jaltero.inventory.manage.ui

internal class SelectGroupStockOutActivityLoadDataOnFailedClosure1x1(val ref: SelectGroupStockOutActivityLoadDataClosure) : () -> Unit {
    override fun invoke() {
        val activity = ref.activity
        with(activity) {
            loadData()
        }
    }

}
