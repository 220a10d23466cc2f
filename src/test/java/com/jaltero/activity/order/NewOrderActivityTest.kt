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
import com.jaltero.ncui.list.NCListView
import com.jaltero.newcore.R
import com.jaltero.widgets.NumberLayout
import com.minovia.orderprocurement.comm.ui.AddressManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/**
 * O9: new sales order (the order list's "新建订单" menu): pick the customer, the products (one edited on the product
 * editor) and one of the customer's addresses, then commit.
 */
@RunWith(RobolectricTestRunner::class)
class NewOrderActivityTest : MockBackendTest() {

    @Test
    fun o9_createsAnOrderForTheChosenCustomerAndProducts() {
        // Grants order creation for this test only; SandboxReset restores the default list.
        SystemConfigHelper.authorities = mutableListOf(PermissionEnum.ORDER_CREATE.value)
        AuthUserHelper.setAuthUser(context, AuthUser().apply { setPaid_type(1); setStaffId(1L); setStaffName("张伟") })
        // Empty answers let the order list and its screens load.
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
        // Customer id 3 is the id the address picker later sends as customer_id.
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
        // Code and name are shown joined by two spaces.
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("华东机械", "P-9  轴承座")))

        // the product editor's quantity comes back to the order
        activity.requireViewById<View>(R.id.modify_layout).performClick()
        idleUntil()
        val editing = shadowOf(activity).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditOrderProductActivity::class.java, editing.intent).setup().get()
        idleUntil()
        // Quantity 5 reaches the order body as "quantity":5.0, replacing the 2 first added.
        editor.requireViewById<NumberLayout>(R.id.number_layout).setNumber(5.0)
        shadowOf(editor).clickMenuItem(R.id.confirm)
        shadowOf(activity).receiveResult(editing.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)

        // the address picker lists the chosen customer's addresses
        answer("GET", "/api/enterprises/address/data/data-auth", """[{"id":5,"contacts":"李四","mobile":"138","address":"工业路8号"}]""")
        activity.requireViewById<View>(R.id.item_receive).performClick()
        idleUntil()
        val picking = shadowOf(activity).nextStartedActivityForResult
        val addresses = Robolectric.buildActivity(AddressManagerActivity::class.java, picking.intent).setup().get()
        idleUntil()
        assertEquals("3", request("GET", "/api/enterprises/address/data/data-auth").requestUrl!!.queryParameter("customer_id"))
        shownTexts(addresses.window.decorView)
        // Picks the only address, so customerAddressId becomes 5.
        addresses.requireViewById<NCListView>(com.minovia.orderprocurement.R.id.ncListView).recyclerView().getChildAt(0).performClick()
        shadowOf(addresses).clickMenuItem(com.minovia.orderprocurement.R.id.confirm)
        shadowOf(activity).receiveResult(picking.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)

        activity.requireViewById<Switch>(R.id.multi_date_switch).isChecked = true // several delivery dates: none needed here
        answer("POST", "/api/order/createOrder", "null")
        shadowOf(activity).clickMenuItem(R.id.commit)
        idleUntil { requests.any { it.path == "/api/order/createOrder" } }
        val body = request("POST", "/api/order/createOrder").body.readUtf8()
        assertTrue(body, body.contains("\"customerId\":3") && body.contains("\"itemId\":\"9\"") && body.contains("\"quantity\":5.0")
                && body.contains("\"customerAddressId\":5"))
    }
}
