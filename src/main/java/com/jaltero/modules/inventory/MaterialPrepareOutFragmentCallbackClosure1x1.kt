/*
 * Callback that starts the fragment's loading indicator, then reloads its info list.
 */
package com.jaltero.modules.inventory

import com.jaltero.newcore.R
import com.jaltero.ncui.holderpage.LoadingPage

internal class MaterialPrepareOutFragmentCallbackClosure1x1(private val fragment: MaterialPrepareOutFragment) : () -> Unit {
    override fun invoke() {
        // Needs the fragment's view to exist; otherwise the !! throws.
        fragment.view!!.findViewById<LoadingPage>(R.id.loading_view).startProgress()
        fragment.loadInfoList()
    }
}
