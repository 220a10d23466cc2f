/*
 * Dispatches toolbar menu selections for the machine detail screen, and ignores any other item id.
 * Edit opens the device editor for a result. Delete asks for confirmation, then calls the worker
 * and closes with RESULT_OK. Log opens the operation log screen with the detail's log entries.
 */
package com.jaltero.modules.procedure

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.view.MenuItem
import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

internal class MachineDetailActivityOnOptionsItemSelectedClosure(private val activity: MachineDetailActivity) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        when (item.itemId) {
            R.id.edit -> {
                val procedures = mutableListOf<MachineProcedure>()
                activity.mWorker.machineDetail?.procedures?.forEach { procedures.add(MachineProcedure(it.procedure_id, it.procedure_name)) }
                // The editor is launched for a result under EDIT_MACHINE_REQUEST so the activity
                // can react when editing ends; the !! requires a loaded detail.
                activity.startActivityForResult(NewDeviceActivity.newIntent(activity, activity.mWorker.machineDetail?.after, activity.mWorker.machineDetail!!), activity.EDIT_MACHINE_REQUEST)
            }

            R.id.delete -> {
                AlertDialog.Builder(activity)
                        .setMessage("确定删除该设备？")
                        .setPositiveButton("确定") { _, _ ->
                            ProgressDialog.show(activity)
                            // The request runs only after the user confirms; the negative button's
                            // null listener just closes the dialog.
                            activity.mWorker.deleteMachine(activity.mWorker.machineDetail?.id!!) { bSuccess: Boolean, msg: String ->
                                ProgressDialog.dismiss()
                                if (bSuccess) {
                                    // Setting RESULT_OK before finish tells the caller the machine
                                    // was removed.
                                    activity.setResult(Activity.RESULT_OK)
                                    activity.finish()
                                } else {
                                    activity.showToast(msg)
                                }
                            }
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }

            R.id.log -> {
                // A null or empty log list is accepted here; newIntent then adds no extra.
                activity.startActivity(MachineOperationLogActivity.newIntent(activity, activity.mWorker.machineDetail?.log))
            }
        }
    }

}
