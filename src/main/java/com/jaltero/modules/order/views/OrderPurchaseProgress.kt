/*
 * Renders an order's workflow as a row of progress bars. The order's process nodes and its product
 * quantities drive the bars. addProgressItem clears the inflated container and adds one equally
 * weighted bar per node, skipping nodes with either of two fixed names. It then calls
 * addOutProgress, which appends one last bar comparing total outQuantity with total quantity
 * across the order's products. That last bar is coloured and filled according to orderStatus.
 * Every bar comes from the same item layout, so all views are looked up through contentView.
 */
package com.jaltero.modules.order.views

import android.content.Context
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.jaltero.bean.OrderItem
import com.jaltero.ncbase.auth.User
import com.jaltero.newcore.R
import com.jaltero.util.DPUtil

import java.math.BigDecimal

/**
 * Each constructor runs init, so the layout is inflated before any caller can reach
 * addProgressItem.
 */
class OrderPurchaseProgress : FrameLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Because inflate is called with this as root and attaches to it, LayoutInflater returns the
     * root, so this holds the view itself.
     */
    private lateinit var contentView: View

    private fun init() {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.order_purchase_progress_new, this)
    }

    /**
     * Does nothing at all when orderProcess or its nodes are null: the container is not cleared
     * and no quantity bar is added.
     */
    fun addProgressItem(item: OrderItem) {
        val nodes = item.orderProcess?.nodes
        nodes?.run {
            var last = 0.0
            var unLast = 0.0
            for (opv in item.orderProducts) {
                last += opv.quantity.toDouble()
                unLast += opv.outQuantity.toDouble()
            }
            // Clearing first lets the view be rebound with another item without bars piling up
            // from earlier calls.
            contentView.findViewById<LinearLayout>(R.id.container).removeAllViews()
            val layout = contentView.findViewById<LinearLayout>(R.id.container)
            layout.orientation = LinearLayout.HORIZONTAL
            forEach { node ->
                if (node.name == "完成订单" || node.name == "收货确认") {
                    //不添加
                } else {
                    // The node bars hide their label text but keep its space, so their height
                    // matches the quantity bar, whose text is visible.
                    val view = View.inflate(context, R.layout.order_progress_item, null)
                    view.findViewById<TextView>(R.id.tvAuditText).visibility =
                        View.INVISIBLE
                    // progress_style is the default look; it is replaced below only when the
                    // current staff member has a matching approval entry.
                    view.findViewById<ProgressBar>(R.id.pbAudit)
                        .setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_style))
                    //判断当前节点状态
                    if (node.status == 1) {
                        // A node with status 1 is shown fully filled; any other status starts
                        // empty.
                        view.findViewById<ProgressBar>(R.id.pbAudit).progress =
                            view.findViewById<ProgressBar>(R.id.pbAudit).max
                    } else {
                        view.findViewById<ProgressBar>(R.id.pbAudit).progress = 0
                        //判断审批类型
                        if (node.approvalType == 1) {
                            // Picks the first staffStatus entry whose staffId equals the current
                            // user's. If no user is logged in, it compares against null.
                            val approval = node.staffStatus?.firstOrNull {
                                it.staffId == User.current(context)?.staffId
                            }
                            // Only when such an entry exists does the bar fill, and it uses
                            // progress_style1 to set it apart from completed nodes.
                            approval?.run {
                                view.findViewById<ProgressBar>(R.id.pbAudit)
                                    .setProgressDrawable(
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.progress_style1
                                        )
                                    )
                                view.findViewById<ProgressBar>(R.id.pbAudit).progress =
                                    view.findViewById<ProgressBar>(R.id.pbAudit).max
                            }
                        }
                    }
                    // Every child gets weight 1 with identical params, so the horizontal row is
                    // split evenly among the node bars and the final quantity bar.
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                    )
                    lp.leftMargin = DPUtil.dp2Px(2, context)
                    lp.rightMargin = DPUtil.dp2Px(2, context)
                    view.layoutParams = lp
                    contentView.findViewById<LinearLayout>(R.id.container)
                        .addView(view)
                }
            }
            // Runs only inside the nodes block, so the quantity bar is always the last child after
            // the node bars.
            addOutProgress(item)
        }
    }

    private fun addOutProgress(item: OrderItem) {
        var last = 0.0
        var unLast = 0.0
        // An empty product list leaves both sums at 0.0, which leads to the final else branch, an
        // empty bar and the text "0.0/0.0".
        for (opv in item.orderProducts) {
            last += opv.quantity.toDouble()
            unLast += opv.outQuantity.toDouble()
        }
        val view = View.inflate(context, R.layout.order_progress_item, null)
        view.findViewById<TextView>(R.id.tvAuditText).visibility =
            View.VISIBLE
        view.findViewById<TextView>(R.id.tvAuditText).text = ""
        // Statuses above 5 show an empty bar on a gray1 background. The text stays blank, since no
        // quantity text is set on this path.
        if (item.orderStatus > 5) {
            view.findViewById<ProgressBar>(R.id.pbAudit).progress = 0
            view.findViewById<ProgressBar>(R.id.pbAudit)
                .setBackgroundResource(R.color.gray1)
        } else {
            // Reached when some output exists and it differs from the ordered total.
            if (unLast != last && unLast != 0.0) {
                if (unLast < last && unLast > 0) {
                    view.findViewById<ProgressBar>(R.id.pbAudit)
                        .setBackgroundResource(R.color.gray1)
                    // Max and progress are truncated to Int; for example last 10.0 and unLast 2.5
                    // give max 10, progress 2 and the text "2.5/10.0".
                    view.findViewById<ProgressBar>(R.id.pbAudit).max =
                        last.toInt()
                    view.findViewById<ProgressBar>(R.id.pbAudit).progress = unLast.toInt()
                    // BigDecimal.valueOf with HALF_UP at scale 1 turns 3.25 into "3.3" and 4.0
                    // into "4.0".
                    view.findViewById<TextView>(R.id.tvAuditText).text =
                        "${BigDecimal.valueOf(unLast).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()}/${
                            BigDecimal.valueOf(last).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
                        }"
                    // Status 3 to 5 uses progress_style, and status 2 or lower uses
                    // progress_style1.
                    if (item.orderStatus > 2) {
                        view.findViewById<ProgressBar>(R.id.pbAudit)
                            .setProgressDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_style
                                )
                            )
                    } else {
                        view.findViewById<ProgressBar>(R.id.pbAudit)
                            .setProgressDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.progress_style1
                                )
                            )
                    }
                } else {
                    // Only an excess over the ordered total is handled here. A negative unLast
                    // matches neither test, so that bar keeps its layout defaults and blank text.
                    if (unLast > last) {
                        // With excess output, the bar fills fully with style1 for status 2 and
                        // with the default style for 3 to 5; below 2 it stays empty. The text
                        // still shows the ratio, e.g. "12.0/10.0".
                        if (item.orderStatus == 2) {
                            view.findViewById<ProgressBar>(R.id.pbAudit).progress =
                                view.findViewById<ProgressBar>(R.id.pbAudit).max
                            view.findViewById<ProgressBar>(R.id.pbAudit)
                                .setProgressDrawable(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.progress_style1
                                    )
                                )
                        } else {
                            if (item.orderStatus > 2) {
                                view.findViewById<ProgressBar>(R.id.pbAudit).progress =
                                    view.findViewById<ProgressBar>(R.id.pbAudit).max
                                view.findViewById<ProgressBar>(R.id.pbAudit)
                                    .setProgressDrawable(
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.progress_style
                                        )
                                    )
                            } else {
                                view.findViewById<ProgressBar>(R.id.pbAudit).progress = 0
                            }
                        }
                        view.findViewById<TextView>(R.id.tvAuditText).text =
                            "${BigDecimal.valueOf(unLast).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()}/${
                                BigDecimal.valueOf(last).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
                            }"
                    }
                }
            } else {
                // Reached when output equals the total or is zero. Status 2 fills only if
                // something was output, so status 2 with zero output falls to the empty case.
                if (item.orderStatus == 2 && unLast > 0.0) {
                    view.findViewById<ProgressBar>(R.id.pbAudit).progress =
                        view.findViewById<ProgressBar>(R.id.pbAudit).max
                    view.findViewById<ProgressBar>(R.id.pbAudit)
                        .setProgressDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_style1
                            )
                        )
                } else if (item.orderStatus > 2) {
                    view.findViewById<ProgressBar>(R.id.pbAudit).progress =
                        view.findViewById<ProgressBar>(R.id.pbAudit).max
                    view.findViewById<ProgressBar>(R.id.pbAudit)
                        .setProgressDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.progress_style
                            )
                        )
                } else {
                    view.findViewById<ProgressBar>(R.id.pbAudit).progress = 0
                }
                view.findViewById<TextView>(R.id.tvAuditText).text =
                    "${BigDecimal.valueOf(unLast).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()}/${
                        BigDecimal.valueOf(last).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
                    }"
            }
        }
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f
        )
        lp.leftMargin = DPUtil.dp2Px(2, context)
        lp.rightMargin = DPUtil.dp2Px(2, context)
        view.layoutParams = lp
        // The quantity bar takes the same weight and 2dp side margins as the node bars.
        contentView.findViewById<LinearLayout>(R.id.container).addView(view)
    }

}
