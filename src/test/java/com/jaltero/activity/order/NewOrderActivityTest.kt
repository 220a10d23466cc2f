package com.jaltero.activity.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Switch
import com.jaltero.MockBackendTest
import com.jaltero.bean.AuthUser
import com.jaltero.bean.CartProduct
import com.jaltero.helper.AuthUserHelper
import com.jaltero.modules.order.OrderActivity
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** O9: new sales order (the order list's "新建订单" menu): pick the customer and products, then commit. */
@RunWith(RobolectricTestRunner::class)
class NewOrderActivityTest : MockBackendTest() {

    @Test
    fun o9_createsAnOrderForTheChosenCustomerAndProducts() {
        SystemConfigHelper.authorities = mutableListOf(PermissionEnum.ORDER_CREATE.value)
        AuthUserHelper.setAuthUser(context, AuthUser().apply { setPaid_type(1); setStaffId(1L); setStaffName("张伟") })
        answer("GET", "/api/order/getOrders", "[]")
        answer("GET", "/api/enterprises/address/data/data-auth", "[]")
        answer("GET", "/api/item/productPrice/getProductsPriceList", "[]")
        val list = Robolectric.buildActivity(OrderActivity::class.java, OrderActivity.newIntent(context)).setup().get()
        shadowOf(list).clickMenuItem(R.id.new_order)
        val activity = Robolectric.buildActivity(NewOrderActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idleUntil()

        activity.requireViewById<View>(R.id.select_customer).performClick()
        val customers = shadowOf(activity).nextStartedActivity
        assertEquals(CustomersActivity::class.java.name, customers.component!!.className)
        shadowOf(activity).receiveResult(customers, Activity.RESULT_OK, Intent().putExtra("customerId", 3L)
                .putExtra("customerName", "华东机械").putExtra("currency", 1))
        idleUntil()

        activity.requireViewById<View>(R.id.add_product).performClick()
        val product = CartProduct().apply {
            item_id = "9"; name = "轴承座"; code = "P-9"; unit = "件"; price = BigDecimal("50"); tax_rate = BigDecimal("13")
            number = BigDecimal("2"); discount = BigDecimal.valueOf(-1)
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("products", arrayListOf(product)))
        idleUntil()
        assertTrue(shownTexts(activity.window.decorView).contains("华东机械"))

        activity.requireViewById<Switch>(R.id.multi_date_switch).isChecked = true // several delivery dates: none needed here
        answer("POST", "/api/order/createOrder", "null")
        shadowOf(activity).clickMenuItem(R.id.commit)
        idleUntil { requests.any { it.path == "/api/order/createOrder" } }
        val body = request("POST", "/api/order/createOrder").body.readUtf8()
        assertTrue(body, body.contains("\"customerId\":3") && body.contains("\"itemId\":\"9\"") && body.contains("\"quantity\":2.0"))
    }
}
