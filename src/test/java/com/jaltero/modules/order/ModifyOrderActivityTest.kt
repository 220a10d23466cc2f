package com.jaltero.modules.order

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.jaltero.MockBackendTest
import com.jaltero.modules.order.entities.OrderDetailEntity
import com.jaltero.newcore.R
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O8: modify order (the detail's "修改订单" opens ModifyOrderActivity.newIntent with the loaded detail): edit, then commit. */
@RunWith(RobolectricTestRunner::class)
class ModifyOrderActivityTest : MockBackendTest() {

    @Test
    fun o8_editsTheCustomerOrderNumberAndCommits() {
        val detail = Gson().fromJson("""{"orderId":7,"orderNumber":"SO-007","customerId":3,"customerName":"华东机械","currency":1,
            "orderStatus":0,"products":[{"copyId":"a","id":1,"itemId":"9","code":"P-9","name":"轴承座","unit":"件","taxRate":13,"quantity":2,
            "price":50,"discount":-1}],"extraPrice":[]}""", OrderDetailEntity::class.java)
        val caller = Robolectric.setupActivity(Activity::class.java)
        val activity = Robolectric.buildActivity(ModifyOrderActivity::class.java, ModifyOrderActivity.newIntent(caller, detail)).setup().get()
        idleUntil()
        val texts = shownTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("华东机械") && texts.any { it.startsWith("P-9") && it.endsWith("轴承座") })

        activity.requireViewById<android.view.View>(R.id.item_customer_order_number).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals("客户订单号", edit.getStringExtra("title"))
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, Intent().putExtra("text", "PO-88"))

        answer("POST", "/api/order/modifyOrder", "null")
        shadowOf(activity).clickMenuItem(R.id.commit)
        idleUntil { requests.any { it.path == "/api/order/modifyOrder" } }
        val form = HttpUrl.get("http://x/?" + request("POST", "/api/order/modifyOrder").body.readUtf8())
        assertEquals(listOf("7", "PO-88"), listOf("orderId", "customerOrderNumber").map { form.queryParameter(it) })
        assertTrue(form.queryParameter("products")!!.contains("\"itemId\":\"9\""))
    }
}
