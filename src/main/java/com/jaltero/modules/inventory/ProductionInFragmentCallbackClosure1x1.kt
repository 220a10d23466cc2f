/*
 * Callback that starts the loading spinner, then reloads the fragment's product list at the page
 * fixed at construction.
 */
package com.jaltero.modules.inventory

import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.newcore.R

internal class ProductionInFragmentCallbackClosure1x1(
    private val fragment: ProductionInFragment,
    private val page: Int
) : () -> Unit {
    override fun invoke() {
        this.fragment.view!!.findViewById<LoadingPage>(R.id.loading_view).startProgress()
        // The filter values are read when the callback runs, so later changes take effect.
        this.fragment.loadProductInList(
            this.page,
            this.fragment.procedureIds,
            this.fragment.billNumber
        )
    }
}
