/*
 * Applies the outcome of a device-list load to DeviceListActivity: on success it dismisses the
 * loading page, updates the list view's refresh state and adds the items to the adapter; on
 * failure it shows the message with a retry on the loading page and as a toast.
 */
package com.jaltero.modules.procedure

import com.jaltero.modules.procedure.entities.DeviceEntity
import com.jaltero.modules.procedure.workers.DeviceListWorker
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

internal class DeviceListActivityOnDeviceListCbClosure(val activity: DeviceListActivity) :
        ((Boolean, String, List<DeviceEntity>?) -> Unit) {
    override fun invoke(flag: Boolean, msg: String, list: List<DeviceEntity>?) {
        // On success the list must be non-null, because it is read with !! below.
        if (flag) {
            activity.findViewById<LoadingPage>(R.id.loadingView).dismiss()
            // On page 0 the adapter is cleared first, so the new items replace the old ones; on
            // any other page they are appended.
            if (activity.findViewById<NCListView>(R.id.ncListView).page == 0) {
                activity.mAdapter.clear()
            }

            // a page shorter than 30 items means there is nothing more to load
            if (list!!.size < DeviceListWorker.PAGE_SIZE) activity.findViewById<NCListView>(R.id.ncListView).endRefreshingWithNoMoreData()
            else activity.findViewById<NCListView>(R.id.ncListView).endRefreshing()

            activity.mAdapter.addData(list)
        } else {
            // The block passed to fail is the retry action, and it calls the worker's refresh.
            activity.findViewById<LoadingPage>(R.id.loadingView).fail(msg) {
                activity.mWorker.refresh()
            }
            activity.findViewById<NCListView>(R.id.ncListView).endRefreshing()
            activity.showToast(msg)
        }
    }

}
