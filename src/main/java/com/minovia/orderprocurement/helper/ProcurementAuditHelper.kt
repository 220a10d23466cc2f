/*
 * Runs the audit, completion and revoke flows for procurement orders from an activity. The order's
 * type and status pick the flow, and each flow shows a confirmation, audit or receiving screen.
 * Every backend call goes through the activity-scoped ProcurementListViewModel while a progress
 * dialog is showing. Each request's subscription is tied to the activity's lifecycle with
 * autoDisposable. A successful audit, revoke or finish calls onRefresh; a failed one only shows
 * the server message as a toast.
 */
package com.minovia.orderprocurement.helper

import androidx.lifecycle.ViewModelProviders
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.procurement.model.ProcurementListModel
import com.minovia.orderprocurement.procurement.ui.ToReceiveFragment
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementListViewModel
import com.jaltero.modules.order.views.AuditDialog
import com.minovia.orderprocurement.view.StockMaterialDialog
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

import io.reactivex.functions.Consumer

class ProcurementAuditHelper(val context: FragmentActivity, val onRefresh: () -> Unit) {

    /**
     * Obtained from the activity's ViewModel store, so it is the same instance that other code in
     * this activity gets for ProcurementListViewModel.
     */
    private val mViewModel: ProcurementListViewModel = ViewModelProviders.of(context).get(ProcurementListViewModel::class.java)

    fun audit(value: ProcurementDetailModel) {
        // Copies the detail's fields into a ProcurementListModel, with products passed as
        // orderProducts, so both overloads run the same checks below.
        audit(ProcurementListModel(value.orderId, value.orderNumber, value.orderStatus, value.promentOrderType, value.outSourceOrderId,
                orderProcess = value.orderProcess, isAllBatchAudit = value.isAllBatchAudit, customerName = value.customerName,
                orderProducts = value.products))
    }

    fun audit(value: ProcurementListModel) {
        // Type 2 at status 2 opens the outsource detail screen instead of auditing; a null
        // outSourceOrderId is sent as 0.
        if (value.procurementOrderType == 2 && value.orderStatus == 2) {
            ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                    .withString("route", "ncflutter://newcore/outsource/outsourceDetail")
                    .withLong("outsourceId", value.outSourceOrderId ?: 0).navigation()
        } else {
            // A null or blank supplier name blocks every audit path and only shows a notice.
            if (value.customerName.isNullOrBlank()) {
                AlertDialog.Builder(context)
                        .setMessage("选择供应商后才能审核")
                        .setPositiveButton("确定", null)
                        .show()
            } else {
                val builder = SpannableStringBuilder("")
                // Below 2 is the audit stage, which internalAudit handles only for 0 or 1.
                // Statuses above 2 match no branch, so nothing happens.
                if (value.orderStatus < 2) {
                    var hasOverStock = false
                    val productIds = mutableListOf<String>()
                    // Collects the ids of over-stock lines, with a null id sent as an empty
                    // string. If orderProducts is null, no check runs and the audit starts
                    // directly.
                    value.orderProducts?.forEach {

                        if (it.isOverStock) {
                            productIds.add(it.productId ?: "")
                            hasOverStock = true
                        }
                    }

                    if (hasOverStock) {
                        ProgressDialog.show(context)
                        // If the stock query returns no materials, the audit starts at once.
                        // Otherwise the material dialog's callback starts it. A failed query only
                        // shows a toast and stops.
                        val audit = mViewModel.getProcurementStockMaterial(productIds)                                .subscribe(Consumer {
                            ProgressDialog.dismiss()

                            if (it.success) {
                                if (it.data.isNullOrEmpty()) internalAudit(value, value.orderStatus)
                                else StockMaterialDialog(context!!) { internalAudit(value, value.orderStatus) }.show(it.data!!)
                            } else showToast(context, it.msg)
                        })
                        audit.autoDisposable(context)
                    } else {
                        internalAudit(value, value.orderStatus)
                    }
                } else if (value.orderStatus == 2) {
                    // With batch audit the order can be completed here. Otherwise the receiving
                    // fragment is opened for this order.
                    if (value.isAllBatchAudit) {

                        // 0: all match, 1: some received more, 2: some received less, 3: both
                        var hasCompleted = 0
                        // Folds each line's stockDiffSign into the flag: positive sets bit 1,
                        // negative sets bit 2, zero changes nothing. For example, signs [1, 0, -1]
                        // go 0→1→1→3. orderProducts must be non-null here.
                        value.orderProducts!!.asSequence().map {
                            it.stockDiffSign
                        }.forEach {
                            if (it > 0) {
                                hasCompleted = when (hasCompleted) {
                                    2 -> 3
                                    3 -> 3
                                    else -> 1
                                }
                            } else if (it < 0) {
                                hasCompleted = when (hasCompleted) {
                                    1 -> 3
                                    3 -> 3
                                    else -> 2
                                }
                            }
                        }

                        // Flags 1 and 2 colour the single "more" or "less" character red. Flag 3
                        // and all-match use plain text.
                        when (hasCompleted) {
                            1 -> {
                                val msg = "采购单: ${value.procurementOrderNumber} 的产品收货数大于采购数，确定完成采购单吗？"
                                builder.append(msg)
                                // The builder was empty before the append, so the index in msg is
                                // also the index in the builder.
                                val index = msg.indexOf("大")
                                builder.setSpan(ForegroundColorSpan(Color.parseColor("#c33232")), index, index + 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            2 -> {
                                val msg = "采购单: ${value.procurementOrderNumber} 的产品收货数小于采购数，确定完成采购单吗？"
                                builder.append(msg)
                                val index = msg.indexOf("小")
                                builder.setSpan(ForegroundColorSpan(Color.parseColor("#c33232")), index, index + 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            3 -> {
                                builder.append("采购单: ${value.procurementOrderNumber} 的产品收货数与采购数不符，确定完成采购单吗？")
                            }
                            else -> builder.append("确认完成采购单: ${value.procurementOrderNumber} 吗？")
                        }

                        // Confirming completes the order; procurementOrderId must be non-null.
                        AlertDialog.Builder(context)
                                .setMessage(builder)
                                .setPositiveButton("确定") { _, _ ->
                                    finishProcurementAudit(value.procurementOrderId!!)
                                }
                                .setNegativeButton("取消", null).show()
                    } else {
                        val fragmentManager = context.supportFragmentManager
                        ToReceiveFragment.show(fragmentManager, value.procurementOrderId, value.procurementOrderNumber, value.customerId, value.customerName, value.procurementOrderId)
                    }
                }
            }
        }
    }

    fun revoke(detail: ProcurementDetailModel) {
        // revokeId ends as the id of the last node before the first pending node (status 0). With
        // nodes of status [1, 1, 0] it is the second node's id. It stays 0 when there are no nodes
        // or the first node is pending, and a null node id also gives 0.
        var revokeId = 0L
        if (!detail.orderProcess?.nodes.isNullOrEmpty()) {
            for (node in detail.orderProcess?.nodes!!) {
                if (node.status == 0) break
                revokeId = node.id ?: 0
            }
        }

        // When goods have been received, the dialog also asks whether to abandon the receiving
        // records. The answer defaults to false if no option is picked.
        if (detail.receiveStatus > 0) {
            var abandonRecords = false
            val inflate = LayoutInflater.from(context).inflate(R.layout.opt_revoke_finance_order_view, null)
            val title = inflate.findViewById<TextView>(R.id.textView41)
            title.text = getRevokeTitle(findPreProcurementStatusName(detail))
            val selectGroup = inflate.findViewById<RadioGroup>(R.id.selectGroup)
            // The listener updates the captured abandonRecords, which the positive button reads
            // when clicked.
            selectGroup.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.radioButton46) abandonRecords = true
                else if (checkedId == R.id.radioButton47) abandonRecords = false
            }
            AlertDialog.Builder(context)
                    .setView(inflate)
                    .setPositiveButton("确定") { _, _ ->
                        internalRevoke(detail.orderId!!, revokeId, abandonRecords)
                    }
                    .setNegativeButton("取消", null).show()
        } else {
            // With nothing received, a plain confirmation revokes without abandoning records.
            AlertDialog.Builder(context!!)
                    .setMessage(getRevokeTitle(findPreProcurementStatusName(detail)))
                    .setPositiveButton("确定") { _, _ ->
                        internalRevoke(detail.orderId!!, revokeId)
                    }
                    .setNegativeButton("取消", null).show()
        }
    }

    /**
     * The status name is shown inside 【】 in the revoke question.
     */
    private fun getRevokeTitle(name: String?) = "是否撤销【$name】的操作？"

    /**
     * 查找撤销操作时，需要撤销的状态
     */
    private fun findPreProcurementStatusName(detail: ProcurementDetailModel): String {
        // Walks the nodes the same way as revoke() does to pick revokeId. It returns the name of
        // the last node before the first pending one, or an empty string when there are no nodes
        // or the first node is pending.
        if (detail.orderProcess?.nodes.isNullOrEmpty()) {
            return ""
        }
        var name = ""
        detail.orderProcess?.nodes!!.forEach {
            if (it.status == 0) {
                return name
            } else {
                name = it.name ?: ""
            }
        }
        return name
    }


    private fun internalRevoke(procurementId: Long, nodeId: Long?, abandonRecords: Boolean = false) {
        ProgressDialog.show(context!!)
        // Action code 2 means revoke; procurementAudit sends 1 for approve and 3 for reject on the
        // same call.
        mViewModel.procurementProcessAudit(procurementId, nodeId, 2, abandonRecords)                .subscribe { it ->
            ProgressDialog.dismiss()
            if (it.success) {
                showToast(context, "撤销成功")
                onRefresh()
            } else showToast(context, it.msg)
        }.autoDisposable(context)
    }

    /**
     * 内部的审核方法
     */
    internal fun internalAudit(value: ProcurementListModel, orderStatus: Int) {
        // Only statuses 0 and 1 open the dialog; other statuses do nothing.
        if (orderStatus == 0 || orderStatus == 1) {
            var nodeName = "采购单审核"
            if (!value.orderProcess?.nodes.isNullOrEmpty()) {
                // The dialog is titled with the first pending node's name, or an empty string if
                // that name is null. Without nodes it keeps the default label.
                value.orderProcess?.nodes?.firstOrNull { it.status == 0 }?.let { nodeName = it.name ?: "" }
            }

            // A dialog result of 1 counts as approval; any other value is a rejection.
            AuditDialog(context!!, nodeName).show { isPass, msg ->
                procurementAudit(value, isPass == 1, msg)
            }
        }
    }

    private fun procurementAudit(value: ProcurementListModel, isApproval: Boolean, auditMsg: String) {
        ProgressDialog.show(context!!)
        var nodeId: Long? = null
        // The audit targets the first pending node's id. It is null when there are no nodes or
        // none is pending.
        if (!value.orderProcess?.nodes.isNullOrEmpty()) {
            nodeId = value.orderProcess?.nodes?.firstOrNull { it.status == 0 }?.id
        }
        // procurementOrderId must be non-null. The audit message is sent for both approval and
        // rejection.
        mViewModel.procurementProcessAudit(value.procurementOrderId!!,
                nodeId,
                if (isApproval) 1 else 3,
                auditMsg = auditMsg)
                .subscribe { it ->
                    ProgressDialog.dismiss()
                    if (it.success) {
                        if (isApproval) showToast(context, "审核通过")
                        else showToast(context, "已驳回")
                        onRefresh()
                    } else showToast(context, it.msg)
                }.autoDisposable(context)
    }

    private fun finishProcurementAudit(procurementId: Long) {
        ProgressDialog.show(context!!)
        // Completion is a separate view-model call from the process audit, with its own success
        // toast before the refresh.
        mViewModel.finishProcurementAudit(procurementId)
                .subscribe { it ->
                    ProgressDialog.dismiss()
                    if (it.success) {
                        showToast(context, "采购单已完成")
                        onRefresh()
                    } else showToast(context, it.msg)
                }.autoDisposable(context)
    }
}
