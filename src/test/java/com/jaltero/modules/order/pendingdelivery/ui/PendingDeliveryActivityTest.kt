package com.jaltero.modules.order.pendingdelivery.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.jaltero.MockBackendTest
import com.jaltero.modules.order.pendingreceive.ui.PendingReceiveActivity
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/** O12 (notes J10, J11): the native pending-delivery screen, opened by PendingDeliveryActivity.newIntent (no caller yet):
 * list, search, select, deliver; the pending-receive screen handing the selection to the inbound order page. */
@RunWith(RobolectricTestRunner::class)
class PendingDeliveryActivityTest : MockBackendTest() {

    @Test
    fun o12_listsThePendingLinesAndDeliversTheSelectedOne() {
        answer("GET", "/api/inventoryDelivery/pendingDelivery", """{"items":{"it-1":{"itemId":"it-1","name":"不锈钢法兰",
            "code":"FL-100","unit":"个"}},"products":[{"customerId":31,"customerName":"上海机电","deadLine":"2024-03-20",
            "itemId":"it-1","orderId":501,"orderNumber":"SO-0501","orderProductId":9001,"outInventoryProcess":["2"],
            "outQuantity":2,"quantity":10}]}""")
        answer("GET", "/api/inventoryDelivery/deliveryNumber", "\"FH-001\"")
        answer("POST", "/api/inventoryDelivery/delivery", "\"ok\"")
        val activity = Robolectric.buildActivity(PendingDeliveryActivity::class.java,
                PendingDeliveryActivity.newIntent(context)).setup().get()
        idleUntil { requests.any { it.path!!.startsWith("/api/inventoryDelivery/pendingDelivery") } }
        (activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.search).actionView as SearchView).setQuery("FL-100", true)
        idleUntil { requests.any { it.requestUrl!!.queryParameter("codeOrName") == "FL-100" } }
        shadowOf(activity).clickMenuItem(R.id.delivery)
        idleUntil()
        val texts = shownTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("SO-0501 | 上海机电") && texts.contains("FL-100 | 不锈钢法兰"))

        val select = activity.supportFragmentManager.findFragmentByTag("delivery_items")!!.requireView()
        select.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        select.findViewById<View>(R.id.delivery)!!.performClick()
        idleUntil { requests.any { it.path == "/api/inventoryDelivery/deliveryNumber" } }
        activity.findViewById<View>(R.id.confirm)!!.performClick()
        idleUntil { requests.any { it.method == "POST" } }
        idleUntil()
        val form = URLDecoder.decode(request("POST", "/api/inventoryDelivery/delivery").body.readUtf8(), "UTF-8")
        assertTrue(form, form.contains("deliveryOrderId=FH-001") && form.contains(
                """deliveryRecords=[{"orderId":501,"orderProductId":9001,"rootItemId":"it-1","quantity":8}]"""))
        assertNull(activity.supportFragmentManager.findFragmentByTag("delivery_items"))
    }

    @Test
    fun o12_uncheckingEveryCustomerAndConfirmingDropsTheCustomerFilter() {
        answer("GET", "/api/enterprises", """[{"id":31,"name":"上海机电"}]""")
        val activity = Robolectric.buildActivity(PendingDeliveryActivity::class.java,
                PendingDeliveryActivity.newIntent(context)).setup().get()
        idleUntil()
        for (expected in listOf("[31]", "[]")) {
            activity.findViewById<ViewGroup>(R.id.tabFilterHeader)!!.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
            val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            shownTexts(filter)
            filter.findViewById<CheckBox>(com.jaltero.ncui.R.id.cbSelect)!!.performClick()
            filter.findViewById<View>(com.jaltero.ncui.R.id.btnOk)!!.performClick()
            idleUntil()
            assertEquals(expected, request("GET", "/api/inventoryDelivery/pendingDelivery").requestUrl!!.queryParameter("customerIds"))
        }
    }

    @Test
    fun o12_creatingTheInboundOrderClosesTheReceiveSelection() {
        answer("GET", "/api/receive/pendingReceive", """[{"orderProductId":7001,"productId":"it-2","purchaseQuantity":5,
            "appliedQuantity":1,"deadLine":0,"orderId":601,"orderNumber":"PO-0601","supplierId":41,"supplierName":"苏州五金",
            "item":{"itemId":"it-2","name":"螺栓","code":"BL-8","unit":"个","imageUrl":"","attributes":{}}}]""")
        val activity = Robolectric.buildActivity(PendingReceiveActivity::class.java,
                PendingReceiveActivity.newIntent(context, "待收货")).setup().get()
        idleUntil { requests.any { it.path!!.startsWith("/api/receive/pendingReceive") } }
        shadowOf(activity).clickMenuItem(R.id.receive)
        idleUntil()
        val select = activity.supportFragmentManager.findFragmentByTag("select_items")!!.requireView()
        select.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        select.findViewById<View>(R.id.takeDelivery)!!.performClick()
        val page = shadowOf(activity).nextStartedActivityForResult!!
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, Intent())
        idleUntil()
        assertNull(activity.supportFragmentManager.findFragmentByTag("select_items"))
    }
}
