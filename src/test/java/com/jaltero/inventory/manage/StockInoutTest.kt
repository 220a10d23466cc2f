package com.jaltero.inventory.manage

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.Item
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.QRItemParam
import com.jaltero.inventory.manage.ui.AddProductActivity
import com.jaltero.inventory.manage.ui.InventoryLocationDetailSelectActivity
import com.jaltero.inventory.manage.ui.ScannedSNActivity
import com.jaltero.inventory.manage.ui.SelectInoutActivity
import com.jaltero.inventory.manage.ui.SelectWarehouseActivity
import com.jaltero.inventory.manage.ui.StockInoutActivity
import com.jaltero.inventory.manage.ui.StockQRInoutActivity
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.ncui.list.NCListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class StockInoutTest : InventoryTestBase() {

    /**
     * The latest dialog must be an AlertDialog, or the cast throws; the form is only read after
     * the positive button has been clicked.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** I7: products chosen in a bin go through the warehouse and operation pickers to a manual stock-in. */
    @Test
    fun i7_stocksInSelectedProducts() {
        // Bin A-01 holds one product, I1 (P-1001), with 12 qualified and none unqualified. This is
        // the row the selection screen offers first.
        answer("GET", "/api/inventory/warehouse/bin/inventory", """{"warehouseBinName":"A-01","inventories":[{"itemId":"I1",
            "itemName":"不锈钢螺栓","itemCode":"P-1001","attributes":{"规格":"M8"},"qualifiedQty":12,"unqualifiedQty":0,"unitName":"个"}]}""")
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":2,"name":"原料仓","warehouse_type":1,"warehouseBins":[]}]""")
        answer("POST", "/api/inventory/item/locations", """[{"itemId":"I1","warehouseLocations":[{"id":21,"name":"B-07"}]}]""")
        // The product picker's list is renamed to I2/P-2002, so the added row can be told apart
        // from the bin's I1.
        answerInventory(ITEMS.replace("I1", "I2").replace("P-1001", "P-2002"))
        val select = start(InventoryLocationDetailSelectActivity::class.java,
                InventoryLocationDetailSelectActivity.newIntent(context, "A-01", 11, 1))
        texts(select.window.decorView)
        select.findViewById<NCListView>(R.id.nc_list_view)!!.recyclerView().getChildAt(0).performClick()
        shadowOf(select).clickMenuItem(R.id.confirm)

        val picker = start(SelectWarehouseActivity::class.java, next(select, SelectWarehouseActivity::class.java))
        texts(picker.window.decorView)
        picker.findViewById<RecyclerView>(R.id.leftList)!!.getChildAt(0).performClick()
        assertEquals("下一步", picker.findViewById<TextView>(R.id.confirm)!!.text.toString())
        picker.findViewById<TextView>(R.id.confirm)!!.performClick()

        val inoutIntent = next(picker, SelectInoutActivity::class.java)
        val inout = start(SelectInoutActivity::class.java, inoutIntent)
        val operations = inout.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertTrue(texts(inout.window.decorView).containsAll(listOf("出库", "入库", "其他出库", "其他入库")))
        // Row 6 must be the operation that yields STOCK_OTHER_IN, as the next assertion checks.
        operations.getChildAt(6).performClick()
        val stockIntent = next(inout, StockInoutActivity::class.java)
        assertEquals(STOCK_OTHER_IN, stockIntent.getIntExtra("operation", 0))
        val stock = start(StockInoutActivity::class.java, stockIntent)
        val located = request("POST", "/api/inventory/item/locations").requestUrl!!
        // Although sent by POST, the location lookup passes the warehouse ids and item ids in the
        // query, each as a JSON array: warehouse 2 and item I1 give "[2]" and ["I1"].
        assertEquals(listOf("[2]", "[\"I1\"]"), listOf(located.queryParameter("warehouse_id"), located.queryParameter("item_id")))
        assertTrue(texts(stock.window.decorView).containsAll(listOf("不锈钢螺栓", "P-1001", "规格", "M8", "B-07")))

        // one more product from the product picker
        shadowOf(stock).clickMenuItem(R.id.add)
        // The add screen is started for a result, and that result is handed back to the stock
        // screen by hand.
        val addIntent = shadowOf(stock).nextStartedActivityForResult
        val add = start(AddProductActivity::class.java, addIntent.intent)
        texts(add.window.decorView)
        add.findViewById<NCListView>(R.id.ncListView)!!.recyclerView().getChildAt(0).performClick()
        add.findViewById<View>(R.id.btnConfirm)!!.performClick()
        shadowOf(stock).receiveResult(addIntent.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        val rows = stock.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(texts(stock.window.decorView).contains("P-2002"))

        // Only row 0 (I1) gets a quantity. The expected record lists I1 alone, so the added P-2002
        // row is not part of what is sent.
        rows.getChildAt(0).findViewById<NCNumberView>(R.id.num_layout)!!.number = 5.0
        stock.findViewById<View>(R.id.btnCommit)!!.performClick()
        confirmDialog()
        val form = form(request("POST", "/api/inventory"))
        assertEquals(JsonParser.parseString("""[{"qualified_number":5.0,"unqualified_number":0,"item_id":"I1","warehouse_id":2}]"""),
                JsonParser.parseString(form["inventory_record"]))
        // The form carries operation 9, the same code the I8 test passes as its operation extra.
        assertEquals("9", form["operation"])
        assertEquals(Activity.RESULT_OK, shadowOf(stock).resultCode)

        // done: each picker closes with the result
        shadowOf(inout).receiveResult(stockIntent, Activity.RESULT_OK, null)
        assertTrue(inout.isFinishing)
    }

    /** I8: scanned QR labels (qrId|type|code|quantity|sn) count per product; serial numbers can be dropped; stock in. */
    @Test
    fun i8_scannedSerialNumbersAreStocked() {
        // Ten qualified and zero unqualified pieces of I1 are stocked in warehouse 2.
        val product = ProductInventoryInfo(BigDecimal.TEN, BigDecimal.ZERO, product = Item(id = "I1", name = "不锈钢螺栓",
                code = "P-1001", attributes = linkedMapOf(), unit = "个"))
        val qr = start(StockQRInoutActivity::class.java, Intent(context, StockQRInoutActivity::class.java)
                .putParcelableArrayListExtra("values", arrayListOf(product)).putExtra("operation", 9).putExtra("warehouseId", 2L))
        // Row 0 is looked up again on every call, so the count is read from whatever view is bound
        // at that moment.
        val scanned = { qr.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0).findViewById<TextView>(R.id.scanned_num)!!.text.toString() }
        // the serial numbers of a product not scanned yet: confirmed as they are, none
        texts(qr.window.decorView)
        // The serial list is opened before any scan. Confirming it unchanged returns no serials
        // and leaves the count at 0.
        qr.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0).findViewById<View>(R.id.sn_scanned)!!.performClick()
        val noneIntent = shadowOf(qr).nextStartedActivityForResult
        val none = start(ScannedSNActivity::class.java, noneIntent.intent)
        shadowOf(none).clickMenuItem(R.id.confirm)
        shadowOf(qr).receiveResult(noneIntent.intent, Activity.RESULT_OK, shadowOf(none).resultIntent)
        assertEquals("0", texts(qr.window.decorView).let { scanned() })
        // The codes are counted per product. Q1 counts once (2), because its repeat is refused
        // with the "当前产品已扫码" toast. Q2 adds 3, and Q3 names P-9, which is not in the list. The
        // total is 2 + 3 = 5.
        for (code in listOf("Q1|1|P-1001|2|SN001", "Q1|1|P-1001|2|SN001", "Q2|1|P-1001|3|SN002", "Q3|1|P-9|1|SN9")) {
            qr.handleDecode(code, "QR_CODE")
            texts(qr.window.decorView)
            // The preview is restarted with no delay after each decode, before the next code is
            // fed in.
            qr.restartPreviewAfterDelay(0)
            idle()
        }
        assertEquals("5", scanned())
        assertTrue(ShadowToast.showedToast("当前产品已扫码"))

        qr.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0).findViewById<View>(R.id.sn_scanned)!!.performClick()
        val snIntent = shadowOf(qr).nextStartedActivityForResult
        val sn = start(ScannedSNActivity::class.java, snIntent.intent)
        val snRows = sn.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertTrue(texts(sn.window.decorView).containsAll(listOf("SN001", "SN002", "2")))
        // Deleting row 0 drops SN001 and the 2 pieces it was scanned with, so the count falls from
        // 5 to 3.
        snRows.getChildAt(0).findViewById<View>(R.id.item_delete)!!.performClick()
        shadowOf(sn).clickMenuItem(R.id.confirm)
        assertEquals(listOf("SN002"), shadowOf(sn).resultIntent.getParcelableArrayListExtra<QRItemParam>("qrItems")!!.map { it.sn })
        shadowOf(qr).receiveResult(snIntent.intent, Activity.RESULT_OK, shadowOf(sn).resultIntent)
        texts(qr.window.decorView)
        assertEquals("3", scanned())

        shadowOf(qr).clickMenuItem(R.id.confirm)
        confirmDialog()
        val form = form(request("POST", "/api/inventory"))
        // Only the 3 pieces from SN002 are sent.
        assertEquals(JsonParser.parseString("""[{"qualified_number":3,"unqualified_number":0,"item_id":"I1","warehouse_id":2}]"""),
                JsonParser.parseString(form["inventory_record"]))
        assertEquals("9", form["operation"])
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
    }
}
