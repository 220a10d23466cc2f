package com.jaltero.modules.order

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.jaltero.MockBackendTest
import com.jaltero.modules.order.entities.OrderDetailEntity
import com.jaltero.modules.order.workers.ModifyOrderWorker
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.newcore.R
import com.jaltero.widgets.RefreshRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Rules the order jobs rest on: totals with discounts, extra charges, special price and currency (O8, O3);
 *  the list's action per order state and the delivered-quantity check before finishing an order (O1). */
@RunWith(RobolectricTestRunner::class)
class OrderRulesTest : MockBackendTest() {

    /**
     * Returns what updateTotalPrice reports for a two-product order: original total, payable total
     * and the modified flag.
     */
    private fun totals(currency: Int, extra: String, special: String?): Triple<String, String, Boolean> {
        // Product a has discount -1 and no discountPrice, so it is paid at 50. Product b, at
        // discount 90, is paid at its discountPrice of 9.
        val detail = Gson().fromJson("""{"orderId":7,"customerId":3,"currency":$currency,"extraPrice":[$extra],
            "products":[{"copyId":"a","itemId":"1","taxRate":13,"quantity":2,"price":50,"discount":-1},
                        {"copyId":"b","itemId":"2","taxRate":13,"quantity":3,"price":10,"discount":90,"discountPrice":9}]}""",
                OrderDetailEntity::class.java)
        val worker = ModifyOrderWorker(Robolectric.setupActivity(Activity::class.java))
        worker.initParam(detail)
        if (special != null) { // the screen's special-price switch and field
            worker.hasSpecialPrice = true
            worker.specialPrice = java.math.BigDecimal(special)
        }
        var result: Triple<String, String, Boolean>? = null
        // result is set only inside the callback. The !! below fails if the callback did not run
        // before updateTotalPrice returned.
        worker.updateTotalPrice { total, should, modified -> result = Triple(total, should, modified) }
        return result!!
    }

    @Test
    fun totalsFollowDiscountsExtraChargesAndSpecialPrice() {
        // original 2*50 + 3*10 = 130, payable 2*50 + 3*9 = 127, plus an extra charge of 5 on both
        assertEquals(Triple("￥135.00", "￥132.00", true), totals(1, """{"name":"运费","price":5}""", null))
        // a special price replaces the payable total
        assertEquals(Triple("￥130.00", "￥120.00", true), totals(1, "", "120"))
    }

    @Test
    fun foreignCurrencyTotalsUseTheCurrencySign() {
        SystemConfigHelper.multiCurrency = true
        answer("GET", "/api/user-center/system-config/currencyInfo", """[{"id":1,"sign":"￥","rate":1},{"id":2,"sign":"$","rate":7}]""")
        // The currency list served above gives id 2 the sign $. The first call loads it and the
        // second uses it.
        totals(2, "", null) // loads the currencies
        idleUntil()
        // Same 130.00 as in yuan: only the sign changes, and the rate 7 is not applied to this
        // total.
        assertEquals("$130.00", totals(2, "", null).first)
    }

    private fun actionDialogFor(order: String): String {
        answer("GET", "/api/order/getOrders", "[$order]")
        val activity = Robolectric.buildActivity(OrderActivity::class.java, OrderActivity.newIntent(context)).setup().get()
        idleUntil { requests.any { it.path!!.startsWith("/api/order/getOrders") } }
        shownTexts(activity.window.decorView)
        val list = activity.requireViewById<RefreshRecyclerView>(R.id.refresh_recycler_view).recyclerView()
        // Takes the first row that has an action button; rows without one are skipped.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.checkout_btn) != null }
        row.requireViewById<View>(R.id.checkout_btn).performClick()
        idleUntil()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The text checked is the message of the confirmation dialog the row action opened.
        return dialog.requireViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun finishingAnOrderChecksDeliveredAgainstOrderedQuantities() {
        // Status 2 with all batches audited gives the finish action. Each product compares
        // quantity with outQuantity.
        fun order(products: String) = """{"orderId":9,"orderNumber":"SO-9","customerName":"华东机械","orderStatus":2,
            "isAllBatchAudit":true,"orderProducts":[$products]}"""
        assertEquals("确认完成订单 SO-9 吗？", actionDialogFor(order("""{"quantity":2,"outQuantity":2}""")))
        assertTrue(actionDialogFor(order("""{"quantity":2,"outQuantity":3}""")).contains("发货数大于订购数"))
        assertTrue(actionDialogFor(order("""{"quantity":2,"outQuantity":1}""")).contains("发货数小于订购数"))
        // With one product over and another under, the message is the mismatch one rather than
        // either direction.
        assertTrue(actionDialogFor(order("""{"quantity":2,"outQuantity":3},{"quantity":2,"outQuantity":1}""")).contains("发货数与订购数不符"))
    }

    @Test
    fun confirmingReceiptOfADeliveredOrderSendsTheOrder() {
        // Status 4 gives the confirm-receipt action instead.
        assertEquals("确认客户已收货么？", actionDialogFor("""{"orderId":9,"orderNumber":"SO-9","customerName":"华东机械","orderStatus":4}"""))
        answer("POST", "/api/order/orderConfirmReceive", "null")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { requests.any { it.path == "/api/order/orderConfirmReceive" } }
        assertTrue(request("POST", "/api/order/orderConfirmReceive").body.readUtf8().contains("\"orderId\":9"))
    }
}
