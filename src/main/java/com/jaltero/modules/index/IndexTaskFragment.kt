/*
 * Shows a panel of task categories, each with a count badge, filled from data loaded by an
 * IndexTaskWorker. In onActivityCreated the fragment wires pull-to-refresh and hands the worker a
 * callback, which must happen before the first load. The worker is asked to load on every resume
 * and on every swipe. updateUI reads the worker's indexTasks, hides every category row, then
 * re-shows only rows whose alias matches a known constant and whose quantity is above zero. The
 * worker is cancelled when the view is destroyed, and showUnversionDialog offers an update check
 * through NCVersion.
 */
package com.jaltero.modules.index

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minovia.ncversion.lib.NCVersion
import com.jaltero.ALIAS_INVENTORY_TASK
import com.jaltero.ALIAS_ORDER_TASK
import com.jaltero.ALIAS_PENDING_QC_TASK
import com.jaltero.ALIAS_PROCEDURE_TASK
import com.jaltero.ALIAS_PURCHASE_TASK
import com.jaltero.ALIAS_QC_TASKS
import com.jaltero.ALIAS_EXCEPTION_TASK
import com.jaltero.ALIAS_UNQUALIFIED_TASK
import com.jaltero.modules.index.entitties.IndexTaskEntity
import com.jaltero.modules.index.workers.IndexTaskWorker
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.fragment_index_task.view.*

class IndexTaskFragment : Fragment() {
    private val REFRESH_REQUEST = 1


    // Created on first access because it needs a context; context!! throws if that first access
    // happens while the fragment is detached.
    internal val mWorker by lazy {
        IndexTaskWorker(context!!)
    }

    // Kept in a field so the same function instance is handed to the worker in onActivityCreated;
    // it receives a Boolean, a String and a nullable list of entities.
    private val mIndexTaskCb: (Boolean, String, List<IndexTaskEntity>?) -> Unit = IndexTaskFragmentMIndexTaskCbClosure(this)

    // Picks the badge shape from the raw value rather than the displayed text: 150 gets the
    // rectangle and shows "99+", 5 gets the red dot, and 99.5 gets the rectangle while its text
    // stays "99.5".
    private fun setNumberBackground(qua: Double, textView: TextView) {
        if (qua > 99) {
            textView.setBackgroundResource(R.drawable.shape_number_rect)
        } else {
            textView.setBackgroundResource(R.drawable.dot_red)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_index_task, container, false)
    }

    override fun onDestroyView() {
        // The worker is a fragment field, so it outlives this view; cancelling here runs before
        // super tears the view down, and the same instance is reused when a new view is created.
        mWorker.cancel()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireView throws if onCreateView produced no view; here it always inflates one.
        val view = requireView()
        view.refreshLayout.setColorSchemeResources(R.color.primary)
        // A swipe reloads through the same loadData path that onResume uses.
        view.refreshLayout.setOnRefreshListener {
            mWorker.loadData()
        }

        // onActivityCreated runs before onResume in the fragment lifecycle, so the callback is in
        // place before the first loadData call.
        mWorker.indexTaskCb = mIndexTaskCb
    }

    override fun onResume() {
        // Loading on every resume refreshes the counts each time the user returns to this screen.
        mWorker.loadData()
        super.onResume()
    }

    // All eight rows are reset to GONE first, so a category absent from the list ends up hidden;
    // if indexTasks is null, forEach is skipped and every row stays hidden.
    internal fun updateUI() {
        val view = requireView()
        view.itemProductionTask.visibility = View.GONE
        view.itemQcTask.visibility = View.GONE
        view.itemInventoryTask.visibility = View.GONE
        view.itemOrderTask.visibility = View.GONE
        view.itemPurchaseTask.visibility = View.GONE
        view.itemExceptionTask.visibility = View.GONE
        view.itemPIPendingTask.visibility = View.GONE
        view.itemPIUnqualifiedTask.visibility = View.GONE

        mWorker.indexTasks?.forEach { item ->
            val quantity = item.quantity
            // The badge text caps at "99+" using the truncated integer: 120 gives "99+", 7 gives
            // "7", and null gives "0". Because 99.9 truncates to 99, it shows as "99.9".
            val number = if ((quantity?.toInt() ?: 0) > 99) "99+" else (quantity?.toPlainString() ?: "0")
            // Only these eight aliases are handled, and items with any other alias are skipped. If
            // two items share an alias, the later one wins, so a later zero-quantity duplicate
            // hides a row an earlier item showed.
            if (item.alias == ALIAS_PROCEDURE_TASK) {
                // A null, zero or negative quantity falls to the else branch and hides both the
                // badge and the row.
                if ((quantity?.toDouble() ?: 0.0) > 0) {
                    view.productionQuantity.visibility = View.VISIBLE
                    (view.productionQuantity as TextView).text = number
                    val qua = quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.productionQuantity as TextView)
                    view.itemProductionTask.visibility = View.VISIBLE
                    // The listener captures this item, so each refresh replaces it with one bound
                    // to the latest entity.
                    view.itemProductionTask.setOnClickListener(IndexTaskFragmentUpdateUIInlinedForEachLambda1(item, this))
                } else {
                    view.productionQuantity.visibility = View.GONE
                    view.itemProductionTask.visibility = View.GONE
                }
            } else if (item.alias == ALIAS_QC_TASKS) {
                if ((quantity?.toDouble() ?: 0.0) > 0) {
                    val qua = quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.qcQuantity as TextView)
                    view.qcQuantity.visibility = View.VISIBLE
                    (view.qcQuantity as TextView).text = number
                    view.itemQcTask.visibility = View.VISIBLE
                    view.itemQcTask.setOnClickListener(IndexTaskFragmentUpdateUIInlinedForEachLambda2(item, this))
                } else {
                    view.qcQuantity.visibility = View.GONE
                    view.itemQcTask.visibility = View.GONE
                }
            } else if (item.alias == ALIAS_INVENTORY_TASK) {
                if ((quantity?.toDouble() ?: 0.0) > 0) {
                    val qua = quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.inventoryQuantity as TextView)
                    view.inventoryQuantity.visibility = View.VISIBLE
                    (view.inventoryQuantity as TextView).text = number
                    view.itemInventoryTask.visibility = View.VISIBLE
                    view.itemInventoryTask.setOnClickListener(IndexTaskFragmentUpdateUIInlinedForEachLambda3(item, this))
                } else {
                    view.inventoryQuantity.visibility = View.GONE
                    view.itemInventoryTask.visibility = View.GONE
                }
            } else if (item.alias == ALIAS_ORDER_TASK) {
                if ((quantity?.toDouble() ?: 0.0) > 0) {
                    val qua = quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.orderQuantity as TextView)
                    view.orderQuantity.visibility = View.VISIBLE
                    (view.orderQuantity as TextView).text = number
                    view.itemOrderTask.visibility = View.VISIBLE
                    view.itemOrderTask.setOnClickListener(IndexTaskFragmentUpdateUIInlinedForEachLambda4(item, this))
                } else {
                    view.orderQuantity.visibility = View.GONE
                    view.itemOrderTask.visibility = View.GONE
                }
            } else if (item.alias == ALIAS_PURCHASE_TASK) {
                if ((quantity?.toDouble() ?: 0.0) > 0) {
                    val qua = quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.purchaseQuantity as TextView)
                    view.purchaseQuantity.visibility = View.VISIBLE
                    (view.purchaseQuantity as TextView).text = number
                    view.itemPurchaseTask.visibility = View.VISIBLE
                    view.itemPurchaseTask.setOnClickListener(IndexTaskFragmentUpdateUIInlinedForEachLambda5(item, this))
                } else {
                    view.purchaseQuantity.visibility = View.GONE
                    view.itemPurchaseTask.visibility = View.GONE
                }
            } else if (item.alias == ALIAS_PENDING_QC_TASK) {
                if ((quantity?.toDouble() ?: 0.0) > 0) {
                    val qua = quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.pendingQcQuantity as TextView)
                    view.pendingQcQuantity.visibility = View.VISIBLE
                    (view.pendingQcQuantity as TextView).text = number
                    view.itemPIPendingTask.visibility = View.VISIBLE
                    view.itemPIPendingTask.setOnClickListener(IndexTaskFragmentUpdateUIInlinedForEachLambda6(item, this))
                } else {
                    view.pendingQcQuantity.visibility = View.GONE
                    view.itemPIPendingTask.visibility = View.GONE
                }
            } else if (item.alias == ALIAS_UNQUALIFIED_TASK) {
                // This local shadows the outer quantity as a Double; qua re-reads item.quantity
                // and so holds the same value.
                val quantity = quantity?.toDouble() ?: 0.0
                if (quantity > 0) {
                    val qua = item.quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.unqualifiedQuantity as TextView)
                    view.unqualifiedQuantity.visibility = View.VISIBLE
                    (view.unqualifiedQuantity as TextView).text = number
                    view.itemPIUnqualifiedTask.visibility = View.VISIBLE
                    view.itemPIUnqualifiedTask.setOnClickListener(IndexTaskFragmentUpdateUIInlinedForEachLambda7(item, this))
                } else {
                    view.unqualifiedQuantity.visibility = View.GONE
                    view.itemPIUnqualifiedTask.visibility = View.GONE
                }
            } else if (item.alias == ALIAS_EXCEPTION_TASK) {
                if ((quantity?.toDouble() ?: 0.0) > 0) {
                    val qua = quantity?.toDouble() ?: 0.0
                    setNumberBackground(qua, view.exceptionQuantity as TextView)
                    view.exceptionQuantity.visibility = View.VISIBLE
                    (view.exceptionQuantity as TextView).text = number
                    view.itemExceptionTask.visibility = View.VISIBLE
                    // Unlike the other rows, this click goes through DelayClick with a shared
                    // closure object, so the handler is not given the item.
                    DelayClick(view.itemExceptionTask).onClick(IndexTaskFragmentUpdateUIClosure1x8)
                } else {
                    view.exceptionQuantity.visibility = View.GONE
                    view.itemExceptionTask.visibility = View.GONE
                }
            }
        }
    }

    // The positive button shows a progress dialog and starts NCVersion.checkUpdate with a callback
    // object; the negative button has a null listener, so it only dismisses. Each context!! throws
    // if the fragment is detached when it runs.
    internal fun showUnversionDialog() {
        AlertDialog.Builder(context!!).setMessage("当前版本过低，不支持此功能，请升级")
            .setPositiveButton("升级") { dialog, which ->
                ProgressDialog.show(context!!)
                NCVersion.checkUpdate(context!!, IndexTaskFragmentShowUnversionDialogClosure1x1)
            }.setNegativeButton(
                "取消", null
            ).show()
    }

    companion object {


        /**
         * Returns a new fragment with no arguments bundle, so all state comes from the worker's
         * load.
         */
        @JvmStatic
        fun newInstance() =
            IndexTaskFragment()
    }
}
