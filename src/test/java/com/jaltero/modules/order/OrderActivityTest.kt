package com.jaltero.modules.order

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.MockBackendTest
import com.jaltero.newcore.R
import com.jaltero.widgets.RefreshRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * O1: order list (OrderActivity.newIntent from the menu "order"): list, sort query, quick audit of the current node, the
 * state and customer filter popups.
 */
@RunWith(RobolectricTestRunner::class)
class OrderActivityTest : MockBackendTest() {

    private val orders = """[{"orderId":7,"orderNumber":"SO-007","customerName":"华东机械","orderStatus":0,
        "createTime":"2024-03-01 10:00:00","isAllBatchAudit":false,"orderProducts":[],
        "orderProcess":{"id":1,"name":"销售审批","nodes":[{"id":31,"node_name":"财务审核","status":0}]}}]"""

    /** The latest popup's content laid out as a wrap_content popup is: full width, at most the screen's height. */
    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.apply {
        // The width is exactly 1080 and the height at most 1800. A list inside the popup then gets
        // a bounded height instead of measuring without limit.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST))
        // Lays the popup out at its measured size so child views get real heights, which the
        // customer list's height check below depends on.
        layout(0, 0, measuredWidth, measuredHeight)
    }

    @Test
    fun o1_filtersByStateAndCustomer() {
        answer("GET", "/api/order/getOrders", orders)
        answer("GET", "/api/enterprises", """[{"id":21,"name":"华东集团"}]""")
        val activity = Robolectric.buildActivity(OrderActivity::class.java, OrderActivity.newIntent(context)).setup().get()
        idleUntil()

        activity.requireViewById<View>(R.id.stateFilter).performClick()
        val states = popup()
        assertTrue(shownTexts(states).containsAll(listOf("待订单审核", "待我审核", "已审核未发货", "发货中", "待完成", "待确认收货", "已完成", "已废弃")))
        clickText(states, "待我审核")
        states.requireViewById<View>(R.id.order_state_ok_btn).performClick()
        // Choosing "待我审核" reloads the list with filter [1]. The wait ends only once a request
        // carries that filter.
        idleUntil { request("GET", "/api/order/getOrders").requestUrl!!.queryParameter("filter") == "[1]" }

        activity.requireViewById<View>(R.id.customer_btn).performClick()
        // The customer popup loads its enterprises first, so there are no rows to click before
        // that request.
        idleUntil { requests.any { it.path!!.startsWith("/api/enterprises") } }
        val customers = popup()
        // A zero height would leave the popup's list empty, and the customer click would find no
        // row.
        assertTrue(customers.requireViewById<View>(R.id.refresh_recycler_view).height > 0)
        clickText(customers, "华东集团")
        idleUntil { request("GET", "/api/order/getOrders").requestUrl!!.queryParameter("customerId") == "21" }
    }

    private fun list(activity: OrderActivity): RecyclerView {
        // Called for its layout side effect, so the recycler has children to look up.
        shownTexts(activity.window.decorView)
        return activity.requireViewById<RefreshRecyclerView>(R.id.refresh_recycler_view).recyclerView()
    }

    @Test
    fun o1_listsOrdersAndAuditsTheCurrentNode() {
        answer("GET", "/api/order/getOrders", orders)
        val activity = Robolectric.buildActivity(OrderActivity::class.java, OrderActivity.newIntent(context)).setup().get()
        idleUntil { requests.any { it.path!!.startsWith("/api/order/getOrders") } }
        idleUntil()
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("华东机械", "SO-007", "财务审核")))
        val query = request("GET", "/api/order/getOrders").requestUrl!!
        // The first page is 30 rows from 0, sorted by create_time, newest first.
        assertEquals(listOf("0", "30", "create_time", "desc"), listOf("start", "length", "sort_type", "sort_order").map { query.queryParameter(it) })

        // the row's action opens the audit dialog of the first pending node; approving sends approvalOperateType 1
        answer("POST", "/api/order/process/audit", "null")
        // Takes the row at adapter position 1. If no view holder is found there, it falls back to
        // the child at index 1.
        val row = list(activity).findViewHolderForAdapterPosition(1)?.itemView ?: list(activity).getChildAt(1)
        row.requireViewById<View>(R.id.checkout_btn).performClick()
        idleUntil()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<View>(R.id.okBtn).performClick()
        idleUntil { requests.any { it.path == "/api/order/process/audit" } }
        val body = request("POST", "/api/order/process/audit").body.readUtf8()
        // The node id 31 is the first node of the seeded order's process.
        assertTrue(body, body.contains("\"orderId\":7") && body.contains("\"nodeId\":31") && body.contains("\"approvalOperateType\":1"))
    }
}
