/*
 * Callback that repeats the activity's refresh call, loadInventoryList(0), on its shared view
 * model.
 */
package com.jaltero.inventory.manage.ui

internal class InventoryManageListActivityInitDataClosure1x2(private val subscribeLambda: InventoryManageListActivityInitDataClosure) :() -> Unit {
    override fun invoke() {
        subscribeLambda.activity.mViewModel.loadInventoryList(0)
    }
}
