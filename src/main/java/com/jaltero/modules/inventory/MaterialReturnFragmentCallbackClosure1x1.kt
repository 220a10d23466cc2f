/*
 * Callback with no arguments that starts the fragment's loading spinner, then reloads its list.
 */
package com.jaltero.modules.inventory

import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.newcore.R

internal class MaterialReturnFragmentCallbackClosure1x1(private val fragment: MaterialReturnFragment) : () -> Unit {
    override fun invoke() {
        // The !! throws when the fragment has no view.
        val loadingView =
            fragment.view!!.findViewById<LoadingPage>(R.id.loading_view)
        loadingView?.startProgress()
        this.fragment.loadInfoList()
    }
}
