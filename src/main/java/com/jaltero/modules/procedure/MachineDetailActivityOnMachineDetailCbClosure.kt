/*
 * Handles the result of loading a machine's detail: on success it hides the loading page and
 * builds the UI, and on failure it shows the message on the loading page.
 */
package com.jaltero.modules.procedure

import com.jaltero.modules.procedure.entities.MachineDetailEntity
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.newcore.R

internal class MachineDetailActivityOnMachineDetailCbClosure(private val activity: MachineDetailActivity) : (Boolean, String, MachineDetailEntity?) -> Unit {
    override fun invoke(bSuccess: Boolean, msg: String, mine: MachineDetailEntity?) {
        if (bSuccess) {
            val loadingView: LoadingPage = activity.findViewById(R.id.loadingView)
            loadingView.dismiss()
            activity.initUI()
        } else {
            val loadingView: LoadingPage = activity.findViewById(R.id.loadingView)
            // The retry action starts a fresh load each time the user taps it.
            loadingView.fail(msg) { activity.mWorker.loadMachineDetail() }
        }
    }
}
