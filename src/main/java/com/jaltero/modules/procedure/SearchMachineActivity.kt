/*
 * Screen for searching a paged list of devices, built on a base search screen. A worker loads the
 * data and reports every page through one callback, which fills the adapter and drives the refresh
 * and empty-page states. Searches, refreshes and load-more requests all go to the worker. The
 * detail and edit screens are started for a result, so an OK result reloads the list. Search
 * history is stored under a fixed key.
 */
package com.jaltero.modules.procedure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.modules.procedure.adapters.DeviceListAdapter
import com.jaltero.modules.procedure.entities.DeviceEntity
import com.jaltero.modules.procedure.workers.DeviceListWorker
import com.jaltero.ncbase.utils.addSearchHistory
import com.jaltero.ncbase.utils.clearSearchHistory
import com.jaltero.ncbase.utils.getSearchHistory
import com.jaltero.ncui.activity.SimpleSearchActivity
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

class SearchMachineActivity : SimpleSearchActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SearchMachineActivity::class.java)
        }
    }

    /**
     * Request code shared by the detail and edit screens; only results with this code trigger a
     * refresh.
     */
    private val REFRESH_REQUEST = 1
    private val mAdapter by lazy { DeviceListAdapter(this) }
    private val mWorker by lazy { DeviceListWorker(this) }

    /**
     * Handles every list result. On success, the first page replaces the adapter contents and
     * later pages are appended.
     */
    private val onDeviceListCb = { success: Boolean, message: String, data: List<DeviceEntity>? ->
        if (success) {
            if (isFirstPage()) {
                mAdapter.clear()
            }
            // a page shorter than 30 items is the last one
            if (data!!.size < DeviceListWorker.PAGE_SIZE) {
                endRefreshingWithNoMoreData()
            } else {
                endRefreshing()
            }
            // The empty page appears only when the first page returns nothing; an empty later page
            // keeps the rows already shown.
            if (data.isEmpty() && isFirstPage()) {
                showEmptyPage()
            } else {
                hideEmptyPage()
            }
            mAdapter.addData(data)
        } else {
            // On failure, the refresh indicator stops and the worker's message is shown, with the
            // list left unchanged.
            endRefreshing()
            showToast(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAdapterListener()
        mWorker.onDeviceListCb = onDeviceListCb
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REFRESH_REQUEST && resultCode == Activity.RESULT_OK) {
            beginRefreshing()
            mWorker.refresh()
        }
    }

    override fun getHistoryTags(): List<String> {
        return getSearchHistory(this, "machine")
    }

    override fun clearHistoryTags() {
        clearSearchHistory(this, "machine")
    }

    override fun onSearch(search: String) {
        beginRefreshing()
        mWorker.searchDevice(search)
        // History is saved under the same key that getHistoryTags reads.
        addSearchHistory(this, "machine", search)
    }

    override fun getSearchHint(): String {
        return "搜索设备名称"
    }

    override fun getListAdapter(): RecyclerView.Adapter<*> {
        return mAdapter
    }

    override fun onRefresh() {
        mWorker.refresh()
    }

    /**
     * The page number comes from the base class and is passed to the worker unchanged.
     */
    override fun onLoadMore(page: Int) {
        mWorker.loadDeviceList(page)
    }

    private fun onAdapterListener() {
        mAdapter.setOnDeviceListItemClickLs { value -> startActivityForResult(MachineDetailActivity.newIntent(this, value.id!!), REFRESH_REQUEST) }
        mAdapter.setOnDeviceListItemDeleteLs { value ->
            ProgressDialog.show(this)
            // The progress dialog closes in both outcomes; only a successful delete reloads the
            // list from the start.
            mWorker.deleteMachine(value.id!!) { isSuccess, message ->
                ProgressDialog.dismiss()
                if (isSuccess) {
                    showToast("删除设备成功")
                    beginRefreshing()
                    mWorker.refresh()
                } else {
                    showToast(message)
                }
            }
        }
        mAdapter.setOnDeviceListItemEditLs { value ->
            val procedures = arrayListOf<MachineProcedure>()
            // Copies only the id and name of each procedure; a null or empty list gives an empty
            // one.
            if (value.procedures != null && value.procedures.isNotEmpty()) {
                value.procedures.forEach {
                    procedures.add(MachineProcedure(it.id, it.name))
                }
            }
            // Passes the device's id, name, status, module and procedures; an OK result refreshes
            // this list.
            startActivityForResult(NewDeviceActivity.newIntent(this, true, value.id!!, value.name, value.machineStatus, value.moduleId, procedures), REFRESH_REQUEST)
        }
    }
}
