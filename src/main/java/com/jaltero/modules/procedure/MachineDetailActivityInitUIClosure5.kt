/*
 * Click handler that asks the worker to approve access for the loaded machine, keeping a progress
 * dialog up until the callback returns.
 */
package com.jaltero.modules.procedure

import android.app.Activity
import android.view.View
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

internal class MachineDetailActivityInitUIClosure5(private val activity: MachineDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        ProgressDialog.show(activity)
        // Requires machineDetail to be loaded, because the !! throws otherwise; the dialog is
        // dismissed first in both outcomes.
        activity.mWorker.accessDevice(activity.mWorker.machineDetail?.id!!) { bSuccess: Boolean, msg: String ->
            ProgressDialog.dismiss()
            if (bSuccess) {
                activity.showToast("审核通过")
                activity.mWorker.loadMachineDetail()
                // This marks the activity result as OK so the caller learns that the approval
                // changed the machine.
                activity.mResult = Activity.RESULT_OK
            } else {
                activity.showToast(msg)
            }
        }
    }

}
