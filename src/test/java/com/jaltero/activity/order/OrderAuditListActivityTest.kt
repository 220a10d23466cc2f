package com.jaltero.activity.order

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.MockBackendTest
import com.jaltero.modules.order.entities.Node
import com.jaltero.modules.order.entities.OrderProcessBean
import com.jaltero.modules.order.entities.StaffStatus
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** O6: audit progress (from the detail's progress row): each node with its approvers; an abandoned order shows none done. */
@RunWith(RobolectricTestRunner::class)
class OrderAuditListActivityTest : MockBackendTest() {

    /**
     * Builds a two-node process: node 31 and its approver are done (status 1), node 32 and its
     * approver are not (0). Only orderStatus changes between calls.
     */
    private fun open(status: Int): RecyclerView {
        val process = OrderProcessBean(1, "销售审批", mutableListOf(
                Node(id = 31, name = "财务审核", status = 1, staffStatus = listOf(StaffStatus(1, "张伟", 1))),
                Node(id = 32, name = "总经理审核", status = 0, staffStatus = listOf(StaffStatus(2, "李娜", 0)))))
        val activity = Robolectric.buildActivity(OrderAuditListActivity::class.java, Intent(context, OrderAuditListActivity::class.java)
                .putExtra("orderProcess", process).putExtra("orderStatus", status)).setup().get()
        // Every node and approver name must show whatever the order status, so the two calls
        // differ only in the done marks.
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("财务审核", "张伟", "总经理审核", "李娜")))
        return findList(activity.window.decorView)!!
    }

    private fun findList(v: View): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findList(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * A row counts as done when its audit_image_s view is visible. Rows are read by child index,
     * so both rows must be laid out.
     */
    private fun done(list: RecyclerView, row: Int) = list.getChildAt(row).requireViewById<View>(R.id.audit_image_s).visibility == View.VISIBLE

    @Test
    fun o6_showsTheNodesAndTheirState() {
        val list = open(1)
        assertEquals(listOf(true, false), listOf(done(list, 0), done(list, 1)))
        // With orderStatus 6, the case this test calls abandoned, neither node is marked done,
        // even node 31 with status 1.
        val abandoned = open(6)
        assertEquals(listOf(false, false), listOf(done(abandoned, 0), done(abandoned, 1)))
    }
}
