/*
 * Lets the user pick one staff member and returns it to the caller as an activity result. Intents
 * from the first newIntent always carry dataBundle, so onCreate binds StaffWorker and loads the
 * list into the index adapter through staffsCb. Intents from the second newIntent carry noGroupId
 * instead, and the passed list is shown at once. Searches go through the same worker, and resultCb
 * fills a separate result adapter. A click in either list ends the activity with the chosen staff.
 */
package com.jaltero.modules.comm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.bean.Staff
import com.jaltero.modules.comm.adapters.StaffsAdapter
import com.jaltero.modules.comm.adapters.StaffsResultAdapter
import com.jaltero.modules.comm.workers.StaffWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.IndexSection.IndexRecyclerView
import com.jaltero.widgets.RefreshRecyclerView

class SelectUpdateStaffsActivity: IndexSearchActivity(), StaffsAdapter.OnAdapterItemActionListener {
    private val worker by lazy { StaffWorker(this) }
    private val adapter by lazy { StaffsAdapter(this)}
    private val resultAdapter: StaffsResultAdapter by lazy {StaffsResultAdapter(this)}

    companion object {
        /**
         * filterIds is stored only when groupId is null. dataBundle is attached even when it is
         * empty, which is what sends onCreate into the worker-loading branch.
         */
        fun newIntent(context: Context, groupId: Long?, selectStaffId: Long?, isQc: Boolean, filterIds: List<Long>? = null, userData: Bundle? = null): Intent {
            return Intent(context, SelectUpdateStaffsActivity::class.java).apply {
                putExtra("groupId", groupId)
                putExtra("selectStaffId", selectStaffId)
                putExtra("isQc", isQc)
                userData?.let { putExtra("userData", it) }
                val bundle = Bundle()
                if (groupId == null && filterIds != null) {
                    bundle.putLongArray("filterIds", filterIds!!.toLongArray())
                }
                putExtra("dataBundle", bundle)
            }

        }

        /**
         * No dataBundle is attached here, so onCreate relies on the noGroupId flag to show the
         * given list directly.
         */
        fun newIntent(context: Context, availableOperator: ArrayList<Staff>, noGroupId: Boolean): Intent {
            return Intent(context,SelectUpdateStaffsActivity::class.java).apply {
                putParcelableArrayListExtra("availableOperators",availableOperator)
                putExtra("noGroupId",noGroupId)
            }
        }
    }

    /**
     * On failure, the retry action passed to onFailed reloads through the worker. An empty or null
     * list shows the empty text and hides the index side bar, because there is nothing to index.
     */
    private val staffsCb = { isSuccess: Boolean, message: String?, staffs: MutableList<Staff>? ->
        if (isSuccess) {
            onSuccess()
            adapter.setData(staffs)
            if (staffs.isNullOrEmpty()) {
                showEmptyText("没有符合条件报工人")
                hideIndexSideBar()
            } else {
                hideEmptyText()
                showIndexSideBar()
            }
        } else {
            onFailed(message){
                worker.loadData()
            }
            ToastUtil.show(this, message)
        }
    }

    /**
     * A failure only shows a toast, so the previous search results stay in the result adapter.
     */
    private val resultCb = { isSuccess: Boolean, message: String?, staffs: List<Staff>? ->
        if (isSuccess) {
            resultAdapter.setData(staffs)
            if (staffs.isNullOrEmpty()) {
                showEmptyText("无结果")
            } else {
                hideEmptyText()
            }
        }else {
            ToastUtil.show(this, message)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.title = "报工人"

        // Missing long extras read back as 0, for example a groupId that was never put.
        val groupId = intent.getLongExtra("groupId", 0)
        val selectStaffId = intent.getLongExtra("selectStaffId", 0)
        val data = intent.getBundleExtra("dataBundle")
        val isQc = intent.getBooleanExtra("isQc",false)
        val noGroupId = intent.getBooleanExtra("noGroupId",false)

        // Both adapters share the same preselected id and report clicks to this activity, so a
        // pick from either list is returned the same way.
        adapter.selectStaffId = selectStaffId
        adapter.listener = this
        resultAdapter.listener = this
        resultAdapter.selectStaffId = selectStaffId

        // Refresh is turned off because this list was not loaded by the worker. setStaffList still
        // hands the list to the worker that beginSearch queries.
        if (noGroupId) {
            onSuccess()
            val availableOperators = intent.getParcelableArrayListExtra<Staff>("availableOperators")
            findViewById<RefreshRecyclerView>(R.id.refresh_recycler_view).setRefreshEnable(false)
            adapter.setData(availableOperators)
            worker.setStaffList(availableOperators)
            if (availableOperators.isEmpty()) {
                showEmptyText("没有符合条件报工人")
                hideIndexSideBar()
            } else {
                hideEmptyText()
                showIndexSideBar()
            }
        } else if (data != null) {
            val filterIds = data.getLongArray("filterIds")
            // bind attaches the group, the filters and the callback, so it has to come before
            // loadData.
            worker.bind(groupId,filterIds,staffsCb)
            worker.loadData(isQc)
        }


    }

    override fun onDestroy() {
        // This also runs in the noGroupId branch, where bind was never called.
        worker.unBind()
        super.onDestroy()
    }

    override fun onItemClick(value: Staff) {
        val intent = Intent()
        intent.putExtra("staff", value)
        // The caller's userData bundle is echoed back unchanged next to the chosen staff.
        intent.putExtra("userData",this.intent.getBundleExtra("userData"))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onInitSearchResult(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.line)
                .colorResId(R.color.line)
                .build())
        recyclerView.setAdapter(resultAdapter)
    }

    override fun onInitIndexList(recyclerView: IndexRecyclerView) {
        recyclerView.setOnRefresh {
            worker.loadData()
        }
        recyclerView.setAdapter(adapter)
    }

    override fun beginSearch(query: String?) {
        worker.search(query, resultCb)
    }
}
