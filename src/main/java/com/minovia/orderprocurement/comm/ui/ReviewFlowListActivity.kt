package com.minovia.orderprocurement.comm.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.ApprovalProcesses
import com.minovia.orderprocurement.comm.viewmodel.ReviewFlowViewModel
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_currency_list.*

/**
 * 选择审批流程，type 为单据类型（2 采购单）
 */
class ReviewFlowListActivity : AppCompatActivity() {
    private val mViewModel: ReviewFlowViewModel by lazy {
        ViewModelProviders.of(this).get(ReviewFlowViewModel::class.java)
    }

    // -1 when no flow is preselected, matching the default of newIntent.
    private var mFlowId = -1L
    // Document type for the flow query: 2 for purchase orders, 1 when the caller gives none.
    private var mType = 1

    private val mAdapter: SimpleCheckableAdapter<ApprovalProcesses> by lazy {
        selectionAdapter<ApprovalProcesses>("reviewFlow", { mFlowId }, { it.id }, { it.name })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_currency_list)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.title = "审核流程"
        mFlowId = intent.getLongExtra("flowId", -1L)
        mType = intent.getIntExtra("type", 1)

        // Refresh and retry reuse mType, so they ask for the flows of the same document type.
        ncListView.setOnRefresh { mViewModel.getFlowList(mType) }
        ncListView.setAdapter(mAdapter)
        mViewModel.subscribeList {
            ncListView.endRefreshing()
            if (it.success) {
                loadingPage.dismiss()
                // The list is not paged: each answer replaces all rows.
                mAdapter.clear()
                mAdapter.addAll(it.data)
            } else {
                loadingPage.fail(it.msg) { mViewModel.getFlowList(mType) }
                showToast(it.msg)
            }
        }
        mViewModel.getFlowList(mType)
    }

    companion object {
        /**
         * type falls back to 1 here and when the extra is missing.
         */
        fun newIntent(context: Context, flowId: Long?, type: Int = 1): Intent =
            Intent(context, ReviewFlowListActivity::class.java).apply {
                putExtra("flowId", flowId ?: -1L)
                putExtra("type", type)
            }

        fun onResult(data: Intent, result: (ApprovalProcesses) -> Unit) {
            data.getParcelableExtra<ApprovalProcesses>("reviewFlow")?.let(result)
        }
    }
}
