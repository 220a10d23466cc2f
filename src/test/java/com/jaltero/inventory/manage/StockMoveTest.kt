package com.jaltero.inventory.manage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.Item
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.inventory.manage.ui.SelectGroupStockOutActivity
import com.jaltero.inventory.manage.ui.SelectWarehouseActivity
import com.jaltero.inventory.manage.ui.StockMoveActivity
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.input.NCNumberView
import com.natewickstrom.rxactivityresult.ResultHolderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class StockMoveTest : InventoryTestBase() {

    /**
     * Ten qualified and one unqualified. rootItemId R1, not the item id, is what the batch search
     * uses.
     */
    private val product = ProductInventoryInfo(BigDecimal.TEN, BigDecimal.ONE, product = Item(id = "I1", rootItemId = "R1",
            name = "不锈钢螺栓", code = "P-1001", attributes = linkedMapOf("规格" to "M8"), unit = "个"))

    /** Clicks [viewId] of the move screen: the warehouse picker it starts (through RxActivityResult) answers [result]. */
    private fun pickWarehouse(move: StockMoveActivity, viewId: Int, result: (Intent) -> Intent) {
        move.findViewById<View>(viewId)!!.performClick()
        val holder = Robolectric.buildActivity(ResultHolderActivity::class.java, next(move, ResultHolderActivity::class.java)).setup().get()
        val picker = next(holder, SelectWarehouseActivity::class.java)
        shadowOf(holder).receiveResult(picker, Activity.RESULT_OK, result(picker))
        idle()
    }

    /** I5: the list's chosen product is moved from a bin to another warehouse, with the batch picked. */
    @Test
    fun i5_movesStockBetweenWarehouses() {
        // Batch selection is enabled, so the posted record carries the picked stockBatchId.
        SystemConfigHelper.useInventoryBatch = true
        // Warehouse 1 has bins (A-01, id 11) and warehouse 2 has none. Warehouse 3 is type 3 and
        // is the one left out of the picker.
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":1,"name":"成品仓","warehouse_type":1,
            "warehouseBinOpened":true,"warehouseBins":[{"id":11,"name":"A-01"}]},
            {"id":2,"name":"原料仓","warehouse_type":1,"warehouseBinOpened":false,"warehouseBins":[]},
            {"id":3,"name":"质检仓","warehouse_type":3,"warehouseBinOpened":false}]""")
        answer("GET", "/api/inventory/stockBatch", """[{"id":7,"number":"B20240301","untilExpire":100,"qualified":10}]""")
        val move = start(StockMoveActivity::class.java, StockMoveActivity.newIntent(context, product))

        // the out warehouse through the real picker: warehouse with bins, then the bin
        pickWarehouse(move, R.id.out_warehouse) { pickerIntent ->
            val picker = start(SelectWarehouseActivity::class.java, pickerIntent)
            val warehouses = picker.findViewById<RecyclerView>(R.id.leftList)!!
            texts(picker.window.decorView)
            assertEquals(2, warehouses.adapter!!.itemCount) // the QC warehouse is left out
            warehouses.getChildAt(0).performClick()
            texts(picker.window.decorView)
            picker.findViewById<RecyclerView>(R.id.rightList)!!.getChildAt(0).performClick()
            picker.findViewById<TextView>(R.id.confirm)!!.performClick()
            shadowOf(picker).resultIntent
        }
        // A warehouse with a bin is shown as "warehouse | bin".
        assertEquals("成品仓 | A-01", move.findViewById<TextView>(R.id.out_warehouse_text)!!.text.toString())
        pickWarehouse(move, R.id.in_warehouse) {
            Intent().putExtra("warehouseId", 2L).putExtra("warehouseName", "原料仓")
        }
        assertEquals("原料仓", move.findViewById<TextView>(R.id.in_warehouse_text)!!.text.toString())

        move.findViewById<android.view.View>(R.id.item_batch)!!.performClick()
        val batchIntent = shadowOf(move).nextStartedActivityForResult
        val batches = start(SelectGroupStockOutActivity::class.java, batchIntent.intent)
        // Batches are searched by the out warehouse (1) and the root item R1.
        assertEquals("[{\"warehouseId\":1,\"rootItemId\":\"R1\"}]", request("GET", "/api/inventory/stockBatch").requestUrl!!.queryParameter("search"))
        texts(batches.window.decorView)
        batches.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0).performClick()
        shadowOf(batches).clickMenuItem(R.id.confirm)
        shadowOf(move).receiveResult(batchIntent.intent, Activity.RESULT_OK, shadowOf(batches).resultIntent)
        assertEquals("B20240301", move.findViewById<TextView>(R.id.batch_text)!!.text.toString())

        move.findViewById<NCNumberView>(R.id.num_layout)!!.number = 4.0
        move.findViewById<EditText>(R.id.et_comment)!!.setText("调拨")
        shadowOf(move).clickMenuItem(R.id.commit)
        idle()
        val form = form(request("POST", "/api/inventory/transference/v2"))
        // The target warehouse 2 has no bins, so toWarehouseBinId is 0. The batch picked earlier
        // gives stockBatchId 7.
        assertEquals(JsonParser.parseString("""[{"itemId":"I1","quantity":4.0,"fromWarehouseId":1,"fromWarehouseBinId":11,
            "fromType":1,"toWarehouseId":2,"toWarehouseBinId":0,"toType":1,"stockBatchId":7}]"""), JsonParser.parseString(form["data"]))
        assertEquals("调拨", form["comments"])
        assertEquals("移库成功", ShadowToast.getTextOfLatestToast())
    }

    /** Stock-move rules: both warehouses chosen, not the same warehouse and quality, a quantity above zero. */
    @Test
    fun i5_moveIsCheckedBeforeItIsSent() {
        val move = start(StockMoveActivity::class.java, StockMoveActivity.newIntent(context, product))
        val toasts = mutableListOf<String>()
        // Each commit records the latest toast, so the list below holds one message per attempt,
        // in order.
        val commit = { shadowOf(move).clickMenuItem(R.id.commit); idle(); toasts += ShadowToast.getTextOfLatestToast() }
        val warehouse1 = { _: Intent -> Intent().putExtra("warehouseId", 1L).putExtra("warehouseName", "成品仓") }
        commit()
        pickWarehouse(move, R.id.out_warehouse, warehouse1)
        commit()
        pickWarehouse(move, R.id.in_warehouse, warehouse1)
        commit()
        // Switching the target to unqualified makes the quality differ, so the same warehouse (1
        // to 1) passes. The quantity of 0 is then what fails.
        move.findViewById<TextView>(R.id.in_unqualified_btn)!!.performClick()
        move.findViewById<NCNumberView>(R.id.num_layout)!!.number = 0.0
        commit()
        assertEquals(listOf("请选择移出仓库", "请选择移入仓库", "移出仓库与移入仓库相同", "请输入移库数量"), toasts)
        // None of the four rejected commits reaches the transference endpoint.
        assertEquals(0, requests.count { it.path!!.startsWith("/api/inventory/transference") })
    }
}
