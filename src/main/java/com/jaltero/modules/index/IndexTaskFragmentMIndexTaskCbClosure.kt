/*
 * Handles the result of a task list load. The refresh spinner always stops. On success it shows
 * either the content or an empty view, and on failure it shows the message on the loading page
 * with a retry and as a toast.
 */
package com.jaltero.modules.index

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import android.widget.LinearLayout
import com.jaltero.modules.index.entitties.IndexTaskEntity
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

internal class IndexTaskFragmentMIndexTaskCbClosure(val fragment: IndexTaskFragment) : (Boolean, String, List<IndexTaskEntity>?) -> Unit {
    override fun invoke(success: Boolean, message: String, data: List<IndexTaskEntity>?) {
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        if (success) {
            fragment.view!!.findViewById<LoadingPage>(R.id.loadingView).dismiss()
            fragment.updateUI()
            // Only a non-null empty list shows the empty view. A null list on success falls to the
            // else branch and shows the content view.
            if (data != null && data.isEmpty()) {
                fragment.view!!.findViewById<LinearLayout>(R.id.contentView).visibility = View.GONE
                fragment.view!!.findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
            } else {
                fragment.view!!.findViewById<LinearLayout>(R.id.contentView).visibility = View.VISIBLE
                fragment.view!!.findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
            }
        } else {
            // The failed loading page gets a retry action that asks the fragment's worker to load
            // the data again.
            fragment.view!!.findViewById<LoadingPage>(R.id.loadingView).fail(message) { fragment.mWorker.loadData() }
            fragment.context!!.showToast(message)
        }
    }

}
