/*
 * Callback that shows the fragment's loading indicator, then asks its worker for the
 * polymerization task list, passing the fragment's bill number, procedure ids and item code.
 */
package com.jaltero.modules.inventory

import com.jaltero.newcore.R
import com.jaltero.ncui.holderpage.LoadingPage

internal class MaterialPrepareOutFragmentPolymerizeCallbackClosure1x1(private val fragment: MaterialPrepareOutFragment) :
    () -> Unit {
    override fun invoke() {
        // Throws if the fragment has no view yet.
        fragment.view!!.findViewById<LoadingPage>(R.id.loading_view).startProgress()
        fragment.materialPreparationWorker.getPolymerizationTaskList(
            0,
            fragment.billNumber,
            fragment.procedureIds,
            fragment.itemCode
        )
    }
}
