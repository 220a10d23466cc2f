/*
 * Shows the operation log of one order as a paged, pull-to-refresh list. The launching intent
 * carries an order id and a type, and both are passed with a page number to the view model's
 * getLogs. Each result comes back through one subscriber, which fills the adapter and tells the
 * list view whether more pages remain. Refresh, retry and the first load all request page 0, and a
 * page-0 result replaces the list instead of extending it.
 */
package com.minovia.orderprocurement.comm.ui

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.LogModel
import com.minovia.orderprocurement.comm.viewmodel.LogsViewModel
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_logs.*
import kotlinx.android.synthetic.main.opt_item_log.view.*
import java.text.SimpleDateFormat

class LogsActivity : AppCompatActivity() {
    private val mViewModel by lazy {
        ViewModelProviders.of(this).get(LogsViewModel::class.java)
    }

    /**
     * Each row's status text is the log text, plus a coloured source tail when sourceType is 0.
     */
    private val mAdapter = SimpleRecyclerAdapter.Builder<LogModel>(R.layout.opt_item_log)
        .onBindView { itemView, _, itemValue ->
            val builder = SpannableStringBuilder(itemValue.operationLog)

            if (itemValue.sourceType == 0) {
                val start = builder.length
                // For example, log text "Created", source order "A1" and enterprise "B" give
                // "Created 「A1|B」", and only the appended tail gets the colour span.
                builder.append(" 「${itemValue.sourceOrderNumber}|${itemValue.sourceEnterprise}」")
                val end = builder.length
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            itemView.tvStatus.text = builder
            itemView.tvName.text = itemValue.operator

            // The stored time is parsed with the full pattern and reshown with only month, day,
            // hour and minute.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val showDateFormat = SimpleDateFormat("MM-dd HH:mm")

            val timeString = itemValue.operationTime

            // A null or blank time gives an empty label rather than a parse attempt.
            if (timeString.isNullOrBlank()) {
                itemView.tvTime.text = ""
            } else
                itemView.tvTime.text = showDateFormat.format(dateFormat.parse(timeString))
        }
        .build()

    companion object {
        fun newIntent(context: Context, orderId: Long?, type: Int) =
            Intent(context, LogsActivity::class.java).apply {
                // A null orderId is read back in onCreate as the 0L default.
                putExtra("orderId", orderId)
                putExtra("type", type)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_logs)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        val orderId = intent.getLongExtra("orderId", 0L)
        val type = intent.getIntExtra("type", 0)

        // The subscriber is registered before the first getLogs call, so that first response is
        // handled.
        mViewModel.subscribe {
            if (it.success) {
                loadingPage.dismiss()
                // Page 0 comes from the first load or a refresh, so the earlier rows are dropped
                // before the new ones are added.
                if (ncListView.page == 0) {
                    mAdapter.clear()
                }
                mAdapter.addAll(it.data)
                // A page shorter than 30 entries means there is nothing more to load
                if ((it.data?.size ?: 0) < 30) {
                    ncListView.endRefreshingWithNoMoreData()
                } else {
                    ncListView.endRefreshing()
                }
            } else {
                // The retry offered on the failure page reloads from page 0.
                loadingPage.fail(it.msg) {
                    mViewModel.getLogs(orderId, type, 0)
                }
                ncListView.endRefreshing()
                showToast(it.msg)
            }
        }

        ncListView
            .setOnRefresh { mViewModel.getLogs(orderId, type, 0) }
            .setOnLoadData { page -> mViewModel.getLogs(orderId, type, page) }
        ncListView.setAdapter(mAdapter)

        mViewModel.getLogs(orderId, type, 0)
    }
}
