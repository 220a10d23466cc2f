/*
 * Lets the user choose one machine from an indexed list or from a separate search-result list, and
 * hands the choice back to the caller. newIntent packs the procedure section, staff, current
 * machine and a row index as extras. onCreate reads those extras, marks the current machine in
 * both adapters and binds the worker with machinesCb before the first load. Searches go through
 * the worker with resultCb, which fills only the result list. Picking an item ends the activity
 * with the machine and the echoed index, and onDestroy unbinds the worker.
 */
package com.jaltero.modules.comm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.bean.MachineItem
import com.jaltero.modules.comm.adapters.MachineAdapter
import com.jaltero.modules.comm.adapters.MachineResultAdapter
import com.jaltero.modules.comm.workers.MachineWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.IndexSection.IndexRecyclerView

class SelectUpdateMachineActivity : IndexSearchActivity(), MachineAdapter.OnAdapterItemActionListener {

    /**
     * Returned unchanged in the result so the caller can match the chosen machine to its own
     * entry. It is -1 when the launch intent has no index.
     */
    private var index: Int = -1
    internal val worker: MachineWorker by lazy { MachineWorker(this) }
    internal val adapter: MachineAdapter by lazy { MachineAdapter(this) }
    private val resultAdapter: MachineResultAdapter by lazy {
        MachineResultAdapter(this)
    }

    /**
     * Handles loads of the full indexed list. An empty or null result shows the no-match text and
     * hides the index side bar. A failure offers a retry that reloads the whole list.
     */
    private val machinesCb: (Boolean, String?, List<MachineItem>?) -> Unit = { success, msg, data ->
        if (success) {
            onSuccess()
            adapter.setData(data)
            if (data != null && !data.isEmpty()) {
                hideEmptyText()
                showIndexSideBar()
            } else {
                showEmptyText("没有符合条件的设备")
                hideIndexSideBar()
            }
        } else {
            onFailed(msg) { worker.loadData() }
        }
    }

    /**
     * Handles search results only and leaves the full list and its side bar as they were. A failed
     * search only shows a toast.
     */
    private val resultCb: (Boolean, String?, List<MachineItem>?) -> Unit = { success, msg, data ->
        if (success) {
            resultAdapter.setData(data)
            if (data != null && !data.isEmpty()) {
                hideEmptyText()
            } else {
                showEmptyText("无结果")
            }
        } else {
            ToastUtil.show(this@SelectUpdateMachineActivity, msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.title = "设备"
        // Each missing extra falls back to 0, and the index falls back to -1.
        val procedurePSectionId = intent.getLongExtra("procedurePSectionId", 0)
        val staffId = intent.getLongExtra("staffId", 0)
        val selectMachineId = intent.getLongExtra("selectMachineId", 0)

        index = intent.getIntExtra("index", -1)
        adapter.selectMachineId = selectMachineId
        adapter.listener = this
        resultAdapter.listener = this
        resultAdapter.selectMachineId = selectMachineId
        worker.bind(procedurePSectionId, staffId, machinesCb)
        worker.loadData()

    }

    override fun onDestroy() {
        worker.unBind()
        super.onDestroy()
    }

    /**
     * Both adapters report clicks here, so a pick from the full list and a pick from the search
     * results return the same way.
     */
    override fun onItemClick(value: MachineItem) {
        val intent = Intent()
        intent.putExtra("machine", value)
        intent.putExtra("index", index)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onInitSearchResult(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.line)
                .colorResId(R.color.line)
                .build())
        recyclerView.adapter = resultAdapter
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

    companion object {
        fun newIntent(context: Context, taskId: Long?, staffId: Long?,
                      selectMachineId: Long?, index: Int? = null): Intent {
            val intent = Intent(context, SelectUpdateMachineActivity::class.java)
            // taskId is stored under the "procedurePSectionId" key, which is the key onCreate
            // reads.
            intent.putExtra("procedurePSectionId", taskId)
            intent.putExtra("staffId", staffId)
            intent.putExtra("selectMachineId", selectMachineId)
            intent.putExtra("index", index)
            return intent
        }
    }
}
