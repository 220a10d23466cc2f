/*
 * Reuses the material-return screen for work-in-progress returns, loading tasks through the
 * work-in-progress task list from page 0.
 */
package com.jaltero.modules.inventory

import android.os.Bundle

class WipReturnFragment : MaterialReturnFragment() {
    override fun setTaskType() {
        super.setTaskType()
        // Assigned after the parent call so that "2" wins.
        taskType = "2"
    }

    override fun loadInfoList() {
        worker.getWipTaskList(0, itemCode, billNumber, procedureIds, taskType)
    }

    override fun isWip() = true

    companion object {
        fun newInstance(): WipReturnFragment {
            val fragment = WipReturnFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
