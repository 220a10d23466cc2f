package com.jaltero.modules.order

import android.app.Activity
import android.content.Intent
import android.view.View
import com.jaltero.MockBackendTest
import com.jaltero.bean.CartProduct
import com.jaltero.bean.Warehouse
import com.jaltero.modules.order.outinbill.NewBuildOutActivity
import com.jaltero.newcore.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** O11: the main menu's "新建出库单": pick the type, the warehouse and the products, then confirm the bill. */
@RunWith(RobolectricTestRunner::class)
class NewBuildOutActivityTest : MockBackendTest() {

    @Test
    fun o11_buildsAStockOutBill() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewBuildOutActivity.startNewBuildStockActivity(host, NewBuildOutActivity.TYPE_STOCK_OUT)
        val activity = Robolectric.buildActivity(NewBuildOutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        activity.requireViewById<View>(R.id.itemStockType).performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(shownTexts(dialog).contains("其他出库"))
        val found = ArrayList<View>()
        dialog.findViewsWithText(found, "其他出库", View.FIND_VIEWS_WITH_TEXT)
        (found[0].parent as View).performClick()

        activity.requireViewById<View>(R.id.itemWarehouse).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
                Intent().putExtra("warehouse", Warehouse().apply { id = 4L; name = "成品仓" }))
        activity.requireViewById<View>(R.id.addProductBtn).performClick()
        val product = CartProduct().apply {
            item_id = "9"; name = "轴承座"; code = "P-9"; unit = "件"; quantity = BigDecimal("10")
            selectedQualifiedQuantity = BigDecimal("3"); selectedUnqualifiedQuantity = BigDecimal.ZERO
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("products", arrayListOf(product)))
        idleUntil()
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("其他出库", "成品仓", "P-9|轴承座")))

        answer("POST", "/api/inventory", "\"success\"")
        shadowOf(activity).clickMenuItem(R.id.confirm)
        idleUntil { activity.isFinishing }
        val body = java.net.URLDecoder.decode(request("POST", "/api/inventory").body.readUtf8(), "UTF-8")
        assertTrue(body, body.contains("operation=8") && body.contains("\"item_id\":\"9\"") && body.contains("\"warehouse_id\":4")
                && body.contains("\"qualified_number\":3"))
    }
}
