package com.jaltero.modules.order

import androidx.fragment.app.FragmentActivity
import com.jaltero.MockBackendTest
import com.jaltero.activity.order.OrderProductItem
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O12: the Kotlin delivery-record tab shows an order's pending, delivered and abandoned stock-outs and starts a delivery. */
@RunWith(RobolectricTestRunner::class)
class OrderDeliveryRecordFragmentTest : MockBackendTest() {

    @Test
    fun o12_showsTheRecordsAndDeliversThePendingProducts() {
        val path = "/api/inventoryDelivery/inventoryAndDeliveryRecord" // the running program's sample data serves here too
        answer("GET", path, seed("record.json", path))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OrderDeliveryRecordFragment.newInstance(7L)
        // commitNow attaches the fragment synchronously, so its first load is issued before
        // idling.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil()
        // Records are requested for the id given to newInstance, as the orderId query.
        assertEquals("$path?orderId=7", requests.last().path)
        val texts = shownTexts(host.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("华东机械", "轴承座【P-9】", "2024-03-20交货", "CK-0081", "已完成",
                "废弃原因：数量填错")))

        // The customer name is set before the delivery button is pressed.
        fragment.setData("华东机械", 2)
        host.requireViewById<android.view.View>(R.id.delivery_btn).performClick()
        val next = shadowOf(host).nextStartedActivity
        val products = next.getParcelableArrayListExtra<OrderProductItem>("inventoryProduct")!!
        assertTrue(next.component!!.className.endsWith("LogisticInfoActivity") && next.getLongExtra("orderId", 0) == 7L)
        // Only the pending product it-9 goes on, with quantity 6. Comparing as Double lets 6 and
        // 6.00 match.
        assertEquals(listOf("it-9" to 6.0), products.map { it.itemId to it.quantity.toDouble() })
    }
}
