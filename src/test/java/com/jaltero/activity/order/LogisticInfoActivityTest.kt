package com.jaltero.activity.order

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.MockBackendTest
import com.jaltero.activity.stocktask.SelectGroupStockOutActivity
import com.jaltero.bean.AuthUser
import com.jaltero.helper.AuthUserHelper
import com.jaltero.newcore.R
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/**
 * O10: logistics of a delivery (the delivery record's "修改物流"): the fields show the record, confirm saves the change;
 * a new delivery (the order's "发货") sends each product with the batches picked for it.
 */
@RunWith(RobolectricTestRunner::class)
class LogisticInfoActivityTest : MockBackendTest() {

    @Test
    fun o10_updatesTheLogisticsOfADelivery() {
        // update=true together with a batchId makes confirm save the existing delivery instead of
        // creating one.
        val intent = Intent(context, LogisticInfoActivity::class.java).putExtra("title", "修改物流").putExtra("batchId", 21L)
                .putExtra("orderId", 7L).putExtra("deliveryOrderId", "DO-21").putExtra("deliveryCompany", "sf")
                .putExtra("deliveryCompanyName", "顺丰").putExtra("deliveryTime", "2024-03-05").putExtra("logisticsNumber", "SF100")
                .putExtra("update", true)
        answer("GET", "/api/inventoryDelivery/express", """{"sf":"顺丰","ems":"EMS"}""")
        val activity = Robolectric.buildActivity(LogisticInfoActivity::class.java, intent).setup().get()
        val logisticNo = activity.requireViewById<EditText>(R.id.logistic_no_edit)
        assertEquals("SF100", logisticNo.text.toString())
        assertEquals("DO-21", activity.requireViewById<EditText>(R.id.delivery_no_edit).text.toString())

        logisticNo.setText("SF200")
        answer("POST", "/api/inventoryDelivery/updateDelivery", "null")
        shadowOf(activity).clickMenuItem(R.id.confirm)
        idleUntil { requests.any { it.path == "/api/inventoryDelivery/updateDelivery" } }
        // The body is form-encoded. Prefixing a dummy URL lets HttpUrl parse and decode it as a
        // query string.
        val form = HttpUrl.get("http://x/?" + request("POST", "/api/inventoryDelivery/updateDelivery").body.readUtf8())
        assertEquals(listOf("7", "21", "SF200", "sf"),
                listOf("orderId", "batchId", "logisticsNumber", "deliveryCompany").map { form.queryParameter(it) })
        assertEquals("2024-03-05", form.queryParameter("deliveryTime")) // the delivery keeps its date
    }

    @Test
    fun o10_deliversTheProductsWithThePickedBatches() {
        // A tenant id is set because an earlier test's auth user was cleared in SandboxReset.
        AuthUserHelper.setAuthUser(context, AuthUser().apply { tenantID = "t1" })
        answer("GET", "/api/inventoryDelivery/express", """{"sf":"顺丰"}""")
        answer("GET", "/api/inventoryDelivery/deliveryNumber", "\"DO-30\"")
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":1,"name":"成品仓","system_default":true}]""")
        val config = "/api/user-center/system-config" // the running program's sample company uses batches
        answer("GET", config, seed("core.json", config))
        // There are two batches of 5 qualified each, for a product quantity of 3. The test picks
        // B-72.
        answer("GET", "/api/inventory/stockBatch", """[{"id":71,"number":"B-71","qualified":5},{"id":72,"number":"B-72","qualified":5}]""")
        // a variant: its item is not its own root
        val product = OrderProductItem().apply {
            orderProductId = 11L; itemId = "9"; rootItemId = "R9"; name = "轴承座"; code = "P-9"; unit = "件"; quantity = BigDecimal("3")
        }
        val intent = Intent(context, LogisticInfoActivity::class.java).putExtra("title", "物流信息").putExtra("orderId", 7L)
                .putParcelableArrayListExtra("inventoryProduct", arrayListOf(product))
        val activity = Robolectric.buildActivity(LogisticInfoActivity::class.java, intent).setup().get()
        // The FIFO default text shows that the batch row is ready to open.
        idleUntil { shownTexts(activity.window.decorView).contains("默认先进先出") }

        activity.requireViewById<View>(R.id.item_batch).performClick()
        idleUntil()
        val picking = shadowOf(activity).nextStartedActivityForResult
        val batches = Robolectric.buildActivity(SelectGroupStockOutActivity::class.java, picking.intent).setup().get()
        idleUntil()
        shownTexts(batches.window.decorView)
        // Row 1 is B-72, id 72.
        batches.requireViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        shadowOf(batches).clickMenuItem(R.id.confirm)
        shadowOf(activity).receiveResult(picking.intent, shadowOf(batches).resultCode, shadowOf(batches).resultIntent)
        assertTrue(shownTexts(activity.window.decorView).contains("B-72"))

        activity.requireViewById<EditText>(R.id.logistic_no_edit).setText("SF300")
        answer("POST", "/api/inventoryDelivery/v1/outInventory", "null")
        shadowOf(activity).clickMenuItem(R.id.confirm)
        idleUntil { requests.any { it.path == "/api/inventoryDelivery/v1/outInventory" } }
        val form = HttpUrl.get("http://x/?" + request("POST", "/api/inventoryDelivery/v1/outInventory").body.readUtf8())
        val out = form.queryParameter("outInventory")!!
        // The delivery goes from warehouse 1, the default warehouse, with only batch 72.
        assertTrue(out, out.contains("\"orderProductId\":11") && out.contains("\"warehouseId\":1") && out.contains("\"stockBatchIds\":[72]"))
    }
}
