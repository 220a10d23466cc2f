package com.jaltero.modules.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jaltero.BaseActivity
import com.jaltero.modules.order.adapters.OperationLogAdapter
import com.jaltero.modules.order.entities.OperationLogBean
import com.jaltero.modules.order.workers.OperationLogWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_operation_log.*

/**
 * 订单操作日志：分页加载，下拉刷新
 */
class OperationLogActivity : BaseActivity() {

    companion object {
        /**
         * This also marks the end of paging. Any page shorter than this is treated as the last
         * one.
         */
        private const val PAGE_SIZE = 30

        fun newIntent(activity: Activity, orderId: Long, type: Int): Intent {
            return Intent(activity, OperationLogActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("type", type)
        }
    }

    private val worker by lazy { OperationLogWorker(this) }
    private val adapter by lazy { OperationLogAdapter(this) }

    // Page 0 replaces the list and later pages append to it. A null page or one with fewer than 30
    // items, for example 12, ends with no more data. A failure offers a retry from page 0.
    private val callback: (Boolean, String?, List<OperationLogBean>?) -> Unit = { success, msg, data ->
        if (success) {
            loading_view.dismiss()
            if (refresh_recycler_view.page == 0) adapter.replace(data) else adapter.append(data)
            if ((data?.size ?: 0) < PAGE_SIZE) {
                refresh_recycler_view.endRefreshingWithNoMoreData()
            } else {
                refresh_recycler_view.endRefreshingWithSuccess()
            }
        } else {
            refresh_recycler_view.endRefreshingWithFailed(msg)
            loading_view.fail(msg) { load(0) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_operation_log)
        setSupportActionBar(toolbar)
        supportActionBar?.title = "操作日志"
        toolbar.setNavigationOnClickListener { finish() }

        worker.bind(callback)
        refresh_recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.line)
                .colorResId(R.color.line)
                .build())
        refresh_recycler_view.adapter = adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        // Pull-to-refresh always reloads from page 0. Load-more passes the page number it wants.
        refresh_recycler_view.setOnRefresh { load(0) }.setOnLoadData { load(it) }
        load(0)
    }

    private fun load(page: Int) {
        // The offset is page * PAGE_SIZE, so page 2 starts at item 60. Missing extras fall back to
        // orderId 0 and type 1.
        worker.loadData(intent.getLongExtra("orderId", 0L), intent.getIntExtra("type", 1), page * PAGE_SIZE, PAGE_SIZE)
    }
}
