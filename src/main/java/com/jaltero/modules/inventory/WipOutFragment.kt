/*
 * Reuses the material-prepare-out screen for work-in-progress picking: it overrides the task type,
 * flags the adapter and the screen as work-in-progress, loads tasks through the work-in-progress
 * task list and hides the bottom bar.
 */
package com.jaltero.modules.inventory

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.jaltero.newcore.R

/**
 * 在制品领料
 */
class WipOutFragment : MaterialPrepareOutFragment() {
    override fun setTaskType() {
        // The parent runs first so that "1" replaces whatever value it sets.
        super.setTaskType()
        taskType = "1"
    }

    override fun setWipType() {
        normalAdapter.setWipType(true)
    }

    override fun loadInfoList() {
        // The list is always requested from page 0.
        worker.getWipTaskList(0, itemCode, billNumber, procedureIds, taskType)
    }

    override fun showButton() {
        view!!.findViewById<RelativeLayout>(R.id.rl_bottom_bar).visibility = View.GONE
    }

    override fun isWip() = true

    companion object {
        fun newInstance(): WipOutFragment {
            val fragment = WipOutFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
