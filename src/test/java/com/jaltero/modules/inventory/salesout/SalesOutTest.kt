package com.jaltero.modules.inventory.salesout

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.jaltero.MockBackendTest
import com.jaltero.bean.Warehouse
import com.jaltero.modules.inventory.adapters.SalesOutAdapter
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * T3 sales out: pending order lines -> stock up -> warehouse allocation (prepare bill, one line edited) -> stock-out
 * preview -> confirm. The worker computes on Rx's computation threads, as in the program.
 */
@RunWith(RobolectricTestRunner::class)
class SalesOutTest : MockBackendTest() {

    private val product = """{"id":"I-9","rootItemId":"R-9","name":"齿轮","unit":"个","type":"","category":"","code":"CL-09",
        "costPrice":0,"hasProcurementInspection":false,"price":0,"attributes":{},"imageUrl":"","comments":""}"""
    private val inventory = """{"itemId":"I-9","qualifiedQty":10,"inventoryQuantity":10,"unQualifiedQty":0}"""

    @Test
    fun t3_stocksUpThePendingLinesAllocatesWarehousesAndConfirmsTheStockOut() {
        val errors = CopyOnWriteArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        answer("GET", "/api/inventory/v1/tasks/orderOut", """{"tasks":[{"batchId":90,
            "order":{"id":9,"number":"SO-9","address":"","name":"华东机电","contacts":"","phone":"","quantity":3},"orders":[],
            "records":[{"id":901,"quantity":3,"warehouseQualifiedQty":0,"warehouseUnQualifiedQty":0,"item":$product,"inventory":$inventory}]}],
            "unitMap":{},"searchInfo":{"customers":[],"orderNumbers":[{"type":3,"id":"9","name":"SO-9","code":""}],"batchNumbers":[],"items":[]}}""")
        answer("GET", "/api/inventory/v1/tasks/orderOut/inventory", """{"R-9":[{"qualified_quantity":10,"unqualified_quantity":0,
            "inventoryQuantity":10,"warehouse":{"id":1,"name":"成品仓"},"batchId":0,"batchNumber":"","expirationType":0,
            "untilExpiration":0,"expirationDate":0,"createTime":0}]}""")
        answer("POST", "/api/inventory/v1/tasks/orderOut/preview", "[]")
        answer("POST", "/api/inventory/v1/tasks/orderOut", "\"success\"")

        val activity = Robolectric.buildActivity(SalesOutNewActivity::class.java).setup().get()
        idleUntil()
        assertTrue(shownTexts(activity.window.decorView).contains("SO-9|华东机电"))

        activity.requireViewById<CheckBox>(R.id.selectAllCb).isChecked = true
        activity.requireViewById<View>(R.id.stockUp).performClick()
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/v1/tasks/orderOut/inventory") } }
        idleUntil()
        assertEquals("[90]", request("GET", "/api/inventory/v1/tasks/orderOut/inventory").requestUrl!!.queryParameter("batchIds"))
        assertTrue(shownTexts(activity.window.decorView).contains("成品仓"))

        // 编辑: the line takes 2 from the warehouse instead of 3; the prepare bill shows it
        activity.requireViewById<View>(R.id.edit).performClick()
        idleUntil()
        val prepare = activity.supportFragmentManager.findFragmentByTag("material_prepare")!!
        val edit = prepare.childFragmentManager.fragments.last().requireView()
        idleUntil { shownTexts(edit).contains("成品仓") }
        edit.requireViewById<NCNumberView>(R.id.numberView).number = 2.0
        shownTexts(activity.window.decorView)
        edit.requireViewById<View>(R.id.confirm).performClick()
        idleUntil { prepare.childFragmentManager.backStackEntryCount == 0 }
        assertEquals("2", prepare.requireView().requireViewById<TextView>(R.id.chooseCount).text.toString())
        assertEquals(listOf<Throwable>(), errors)

        activity.requireViewById<View>(R.id.stockOut).performClick()
        idleUntil { requests.any { it.path == "/api/inventory/v1/tasks/orderOut/preview" } }
        val preview = request("POST", "/api/inventory/v1/tasks/orderOut/preview").body.readUtf8()
        assertTrue(preview, preview.contains("\"itemId\":\"I-9\"") && preview.contains("\"recordId\":901") &&
                preview.contains("\"warehouseId\":1") && preview.contains("\"quantity\":2"))

        idleUntil()
        activity.requireViewById<View>(R.id.confirmStockOut).performClick()
        idleUntil { activity.requireViewById<View>(R.id.successImg).visibility == View.VISIBLE }
    }

    @Test
    fun t3_warehouseChosenForALineNoLongerListedIsDropped() {
        // the list was cleared while the warehouse picker was open
        val adapter = SalesOutAdapter(context)
        adapter.updateSelectedWarehouse(0, 0, Warehouse().apply { id = 1L })
        assertEquals(0, adapter.itemCount)
    }
}
