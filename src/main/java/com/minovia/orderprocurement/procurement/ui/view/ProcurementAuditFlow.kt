/*
 * Renders an order's approval flow as a horizontal strip inside this FrameLayout: a fixed first
 * slot, one inflated item per remaining process node, and a fixed closing slot. setData clears the
 * items from any earlier call, walks the process nodes in order, fills each item from the node's
 * staff list and the matching audit record found by getAuditNode, then scrolls to the last
 * completed item.
 */
package com.minovia.orderprocurement.procurement.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.minovia.orderprocurement.R
import com.jaltero.modules.comm.entities.AuditNode
import com.jaltero.modules.comm.entities.AuditNodeInfo
import com.minovia.orderprocurement.comm.model.OrderProcess
import com.jaltero.ncui.attrbubbleview.TextBubbleView
import kotlinx.android.synthetic.main.opt_audit_flow_view.view.*
import kotlinx.android.synthetic.main.opt_item_audit_flow.view.*

class ProcurementAuditFlow : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.opt_audit_flow_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.opt_audit_flow_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.opt_audit_flow_view, this)
    }

    fun setData(orderStatus: Int, process: OrderProcess?, nodeInfo: AuditNodeInfo?, hasOneApproved: Boolean) {
        // Only the first and last children of container survive; repeatedly removing index 1 drops
        // every item inserted between them, e.g. 5 children lose 3. This makes setData safe to
        // call again.
        while (container.childCount > 2) {
            container.removeViewAt(1)
        }
        // The first audit record, or null when records are null or empty; its node is shown in the
        // fixed first slot instead of as an item.
        val defaultNode: AuditNode? = if(nodeInfo?.records.isNullOrEmpty()) null else nodeInfo?.records!![0]
        // Set on every completed item, so after the loop it holds the last completed node in
        // process order.
        var lastView: View? = null
        process?.let {orderAuditInstance->
            orderAuditInstance.nodes?.let {nodes->
                nodes.forEach { audit ->
                    if (audit.id != null && defaultNode != null && audit.id == defaultNode.nodeId) {
                        viewAudit1.isSelected = true
                        tvStaff1.text = defaultNode.operator
                        tvDate1.text = defaultNode.time
                    } else {
                        val view = LayoutInflater.from(context).inflate(R.layout.opt_item_audit_flow, container, false)
                        (view.findViewById<View>(R.id.tvText) as TextView).text = audit.name
                        val staffs = audit.staffStatus
                        // Only exactly one staff entry counts as single approval; a null or empty
                        // staff list falls into the multi-person branch.
                        if(staffs != null && staffs.size == 1){//单人审批
                            view.ivTip.visibility = GONE
                            view.tvStaff.text = staffs[0].staffName
                        } else {//多人审批
                            view.ivTip.visibility = VISIBLE
                            view.tvStaff.text = "多人审批"
                            val sb = StringBuilder()
                            // Status 0 marks an unfinished node; only these nodes split staff into
                            // approved and unapproved lists.
                            if(audit.status == 0){//最后审核节点 有审核，有未审核
                                if(!hasOneApproved){
                                    val approvedSb = StringBuilder()
                                    approvedSb.append("已审批：")
                                    val notApproveSb = StringBuilder()
                                    notApproveSb.append("未审批：")
                                    audit.staffStatus?.let {
                                        it.forEach {
                                            if(it.status == 1){
                                                approvedSb.append(it.staffName + "；")
                                            } else {
                                                notApproveSb.append(it.staffName + "；")
                                            }
                                        }
                                    }
                                    // The prefix "未审批：" is 4 characters, so a longer builder means
                                    // at least one unapproved name was added; otherwise only the
                                    // approved line is shown.
                                    if(notApproveSb.length > 4){
                                        sb.append("${approvedSb}\n${notApproveSb}")
                                    } else {
                                        sb.append(approvedSb)
                                    }
                                } else {
                                    // With hasOneApproved set, every staff member is listed as
                                    // unapproved, joined by "；" with no trailing separator.
                                    sb.append("未审批：")
                                    audit.staffStatus?.let {
                                        it.forEachIndexed { index, staff ->
                                            sb.append(staff.staffName)
                                            if(index < it.size - 1){
                                                sb.append("；")
                                            }
                                        }
                                    }
                                }
                                // The listener reads sb when clicked, after it is fully built, so
                                // the bubble shows the complete text.
                                view.lvStaff.setOnClickListener {
                                    val bubble = TextBubbleView(context)
                                    bubble.show(view.lvStaff, sb.toString())
                                }
                            } else {//非最后审核节点
                                if(!hasOneApproved){
                                    sb.append("已审批：")
                                    audit.staffStatus?.let {
                                        it.forEachIndexed { index, staff ->
                                            sb.append(staff.staffName)
                                            if(index < it.size - 1){
                                                sb.append("；")
                                            }
                                        }
                                    }
                                    view.lvStaff.setOnClickListener {
                                        val bubble = TextBubbleView(context)
                                        bubble.show(view.lvStaff, sb.toString())
                                    }
                                } else {//非最后审核节点不可能存在已审批，未审批两种情况
                                    // This case shows the recorded operator instead of the
                                    // multi-person label, or empty text when no record matches the
                                    // node.
                                    view.ivTip.visibility = GONE
                                    view.tvStaff.text = getAuditNode(audit.id!!, nodeInfo?.records)?.operator
                                }
                            }
                        }
                        // Status 0 leaves the item unselected with no date; any other status is
                        // treated as completed, with the date taken from the matching record.
                        if(audit.status == 0){
                            view.isSelected = false
                            view.tvDate.visibility = GONE
                        } else {//审批完成
                            view.isSelected = true
                            view.tvDate.visibility = VISIBLE
                            view.tvDate.text = getAuditNode(audit.id!!, nodeInfo?.records)?.time
                            lastView = view
                        }
                        // Inserting before the last child keeps the closing slot at the end and
                        // adds items in process order.
                        container.addView(view, container.childCount - 1)
                    }
                }
            }
        }
        //审核通过显示
        if(orderStatus == 3){
            // Order status 3 marks the closing slot; its operator and time come from a record with
            // nodeId 0 and orderStatus 3, and if several match, the last one wins.
            viewAudit3.isSelected = true
            nodeInfo?.records?.forEach { audit ->
                if(audit.nodeId != null && audit.nodeId == 0L){//机动审核节点nodeId一直为0
                    if(audit.orderStatus != null && audit.orderStatus == 3){//找到审批通过的节点
                        tvStaff3.text = audit.operator
                        tvDate3.text = audit.time
                    }
                }
            }
        }

        lastView?.let {
            // Scrolls so the last completed item sits one dp120 from the left edge, e.g. left
            // 500px minus 360px gives 140px. Items already closer than that cause no scroll.
            val x = (it.left.toFloat() - context.resources.getDimension(R.dimen.dp120))
            if (x > 0) {
                scrollView.smoothScrollTo(x.toInt(), 0)
            }
        }
    }

    // Linear search that returns the first record whose nodeId equals the given id, or null when
    // records are null or nothing matches.
    private fun getAuditNode(nodeId: Long, records: List<AuditNode>?): AuditNode? {
        if (records != null) {
            for (record in records) {
                if (record.nodeId != null && record.nodeId == nodeId) {
                    return record
                }
            }
        }
        return null
    }
}
