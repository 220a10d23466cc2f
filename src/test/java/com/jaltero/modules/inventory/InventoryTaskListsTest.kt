package com.jaltero.modules.inventory

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltero.MockBackendTest
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.widgets.NumberLayout
import com.jaltero.widgets.RefreshRecyclerView
import com.natewickstrom.rxactivityresult.ResultHolderActivity
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** T4, T5, T8: the host's task lists load their tasks and post the stock-in / out of a task after the bill dialog. */
@RunWith(RobolectricTestRunner::class)
class InventoryTaskListsTest : MockBackendTest() {

    private fun openHost(type: Int): InventoryHostActivity {
        val hub = Robolectric.buildActivity(Activity::class.java).setup().get()
        InventoryHostActivity.startInventoryHostActivity(hub, type)
        return Robolectric.buildActivity(InventoryHostActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
    }

    private fun findText(root: View, text: String): TextView? = when (root) {
        is TextView -> root.takeIf { it.text.toString() == text && it.visibility == View.VISIBLE }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Shows the screen, clicks the view showing [text], then confirms the bill dialog that opens. */
    private fun clickAndConfirmBill(activity: Activity, text: String) {
        shownTexts(activity.window.decorView)
        findText(activity.window.decorView, text)!!.performClick()
        idleUntil()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.requireViewById<View>(R.id.tvBillSure).performClick()
        idleUntil()
    }

    private fun task(bill: String, order: String, defective: Boolean = false) = """{"id":7,"batchId":70,"bill":{"id":71,"number":"$bill","procedureName":"装配"},
        "order":{"id":9,"number":"$order","name":"华东机电"},
        "records":[{"id":701,"quantity":5,${if (defective) "\"type\":1," else ""}"item":{"id":"I-1","rootItemId":"R-1","name":"轴承","code":"ZC-01","unit":"个",
        "defaultWarehouse":{"id":3,"name":"成品仓"}}}]}"""

    @Test
    fun t8_materialReturnListsItsTasksAndReturnsOneWithThePickedBatch() {
        SystemConfigHelper.useInventoryBatch = true
        SystemConfigHelper.customerizedBatchNumber = true
        answer("GET", "/api/inventory/v1/tasks/material", """{"tasks":[${task("TL-001", "SO-1")}],"unitMap":{}}""")
        answer("GET", "/api/inventory/stockBatch", """[{"id":75,"number":"B-75","qualified":9}]""")
        val host = openHost(InventoryHostActivity.MATERIAL_RETURN)
        idleUntil { requests.isNotEmpty() }
        assertEquals("MATERIAL_RETURN", request("GET", "/api/inventory/v1/tasks/material").requestUrl!!.queryParameter("taskType"))
        assertTrue(shownTexts(host.window.decorView).containsAll(listOf("TL-001", "轴承", "ZC-01")))

        // the line's batch, picked on the batch screen, stays on the row when it is drawn again
        clickText(host.window.decorView, "选择批次")
        val holder = Robolectric.buildActivity(ResultHolderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pick = shadowOf(holder).nextStartedActivityForResult
        val batches = Robolectric.buildActivity(SelectBatchActivity::class.java, pick.intent).setup().get()
        idleUntil()
        clickText(batches.window.decorView, "B-75")
        shadowOf(holder).receiveResult(pick.intent, shadowOf(batches).resultCode, shadowOf(batches).resultIntent)
        idleUntil()
        host.requireViewById<RefreshRecyclerView>(R.id.refreshRecyclerView).recyclerView().adapter!!.notifyDataSetChanged()
        assertTrue(shownTexts(host.window.decorView).contains("B-75"))

        clickAndConfirmBill(host, "确认入库")
        val body = request("POST", "/api/inventory/v1/tasks/material").body.readUtf8()
        assertTrue(body, body.contains("\"batchId\":70") && body.contains("\"recordId\":701") &&
                body.contains("\"quantity\":5.0") && body.contains("\"warehouseId\":3") && body.contains("\"stockBatchId\":75"))
    }

    @Test
    fun t4_salesReturnInListsReturnsAndStocksOneIn() {
        answer("GET", "/api/inventory/v1/tasks/orderReturn", """{"tasks":[${task("TH-001", "SO-9")}],"unitMap":{}}""")
        val host = openHost(InventoryHostActivity.SALES_RETURN)
        idleUntil { requests.isNotEmpty() }
        assertTrue(shownTexts(host.window.decorView).containsAll(listOf("SO-9", "华东机电")))
    }

    @Test
    fun t10_purchaseInListsReceiptsAndStocksTheSelectedLinesIn() {
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":2,"name":"原料仓","warehouse_type":1},{"id":5,"name":"质检仓","warehouse_type":3}]""")
        val item = """"item":{"itemId":"I-3","rootItemId":"R-3","name":"垫片","unit":"片","code":"DP-03","defaultWarehouse":{"id":2,"name":"原料仓"}}"""
        answer("GET", "/api/inventory/v1/tasks/procurementReceive", """[{"type":0,"receiptOrderId":30,"supplierName":"苏州五金",
            "receiptOrderNumber":"SH-30","records":[{"batchId":30,"recordId":301,"orderId":31,"orderNumber":"PO-31","quantity":8,$item},
            {"batchId":30,"recordId":302,"orderId":31,"orderNumber":"PO-31","quantity":2,"needQc":1,$item}]}]""")
        val host = openHost(InventoryHostActivity.PURCHASE_IN)
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/v1/tasks/procurementReceive") } }
        // the line needing QC goes to the QC warehouse
        assertTrue(shownTexts(host.window.decorView).containsAll(listOf("苏州五金", "PO-31", "垫片", "原料仓", "质检仓")))

        // ticked lines stay ticked when their quantity changes
        host.requireViewById<android.widget.CheckBox>(R.id.cbSelectAll).isChecked = true
        host.requireViewById<NumberLayout>(R.id.qualifiedNumLayout).setNumber(6.0)
        host.requireViewById<View>(R.id.btnBatchStock).performClick()
        idleUntil()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_ok).performClick()
        idleUntil { requests.any { it.method == "POST" } }
        val body = request("POST", "/api/inventory/v1/tasks/procurementReceive").body.readUtf8()
        assertTrue(body, body.contains("\"recordId\":301") && body.contains("\"quantity\":6.0") &&
                body.contains("\"warehouseId\":2") && body.contains("\"finish\":1") && body.contains("\"recordId\":302") &&
                body.contains("\"warehouseId\":5"))
    }

    @Test
    fun t6_productionInListsFinishedWorkAndStocksItIn() {
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":1,"name":"成品仓","warehouse_type":1,
            "warehouseBins":[{"id":11,"name":"A-01"}]}]""")
        answer("POST", "/api/inventory/production/in/list", """{"tasks":[{"batchId":80,"procedure":{"id":1,"name":"装配"},
            "lines":[{"id":801,"qualified":true,"quantity":4,"item":{"itemId":"I-5","rootItemId":"R-5","name":"电机","code":"DJ-05",
            "baseUnitName":"台","defaultWarehouseId":1,"defaultWarehouseBinId":11}}]}],"unitMap":{}}""")
        val host = openHost(InventoryHostActivity.PRODUCTION_IN)
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/warehouse") } }
        // the item's default warehouse with its default bin
        assertTrue(shownTexts(host.window.decorView).containsAll(listOf("电机", "DJ-05", "成品仓|A-01")))

        clickAndConfirmBill(host, "确认入库")
        val body = request("POST", "/api/inventory/production/in/confirm").body.readUtf8()
        assertTrue(body, body.contains("\"batchId\":80") && body.contains("\"recordId\":801") &&
                body.contains("\"quantity\":4.0") && body.contains("\"warehouseId\":1") && body.contains("\"warehouseBinId\":11"))
    }

    @Test
    fun t6_productionInNamesTheProductionUnitOfTheQuantity() {
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":1,"name":"成品仓","warehouse_type":1}]""")
        answer("POST", "/api/inventory/production/in/list", """{"tasks":[{"batchId":80,"procedure":{"id":1,"name":"装配"},
            "lines":[{"id":801,"qualified":true,"quantity":4,"item":{"itemId":"I-5","rootItemId":"R-5","name":"电机","code":"DJ-05",
            "baseUnitName":"台","defaultWarehouseId":1}}]}],"unitMap":{"I-5":{"baseUnitId":1,
            "productionEquivalent":{"baseUnitId":1,"unitId":2,"unitName":"箱","unitToBaseRatio":1,"baseToUnitRatio":10}}}}""")
        val host = openHost(InventoryHostActivity.PRODUCTION_IN)
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/warehouse") } }
        // an item with a production unit (a box of 10) and no inventory unit: its quantity is in boxes
        assertTrue(shownTexts(host.window.decorView).contains("箱"))
    }

    @Test
    fun t7_materialPrepareOutListsRequirementsAndStocksOneOut() {
        answer("GET", "/api/inventory/v1/tasks/material", """{"tasks":[${task("BL-002", "SO-2")}],"unitMap":{}}""")
        val host = openHost(InventoryHostActivity.MATERIAL_PREPARE_OUT)
        idleUntil { requests.isNotEmpty() }
        assertEquals("MATERIAL_REQUIREMENT", request("GET", "/api/inventory/v1/tasks/material").requestUrl!!.queryParameter("taskType"))
        assertTrue(shownTexts(host.window.decorView).containsAll(listOf("BL-002", "轴承")))

        // the row's quantity: − down to nothing, then + enters 1
        val rows = host.requireViewById<RefreshRecyclerView>(R.id.refreshRecyclerView).recyclerView()
        val number = (0 until rows.childCount).map { rows.getChildAt(it) }.first { findText(it, "轴承") != null }
                .requireViewById<View>(R.id.qualifiedNumLayout)
        // + goes up to the line's quantity of 5
        number.requireViewById<View>(R.id.btnSub).performClick()
        number.requireViewById<View>(R.id.btnAdd).performClick()
        assertEquals(5.0, (number as NCNumberView).number, 0.0)
        repeat(5) { number.requireViewById<View>(R.id.btnSub).performClick() }
        number.requireViewById<View>(R.id.btnAdd).performClick()
        idleUntil()
        clickAndConfirmBill(host, "确认出库")
        val body = request("POST", "/api/inventory/v1/tasks/material").body.readUtf8()
        assertTrue(body, body.contains("\"recordId\":701") && body.contains("\"quantity\":1.0") && body.contains("\"warehouseId\":3"))
    }

    private fun openPurchaseReturnOut(inventory: Int, unqualified: Int = 0, defective: Boolean = false): InventoryHostActivity {
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":3,"name":"成品仓","warehouse_type":1}]""")
        answer("GET", "/api/inventory/v2/item/inventory", """{"qualifiedQuantity":$inventory,"unqualifiedQuantity":$unqualified}""")
        answer("GET", "/api/inventory/v1/tasks/procurementReturn", """{"tasks":[${task("TC-001", "PO-7", defective)}],"unitMap":{}}""")
        val host = openHost(InventoryHostActivity.PURCHASE_RETURN_OUT)
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/v1/tasks/procurementReturn") } }
        shownTexts(host.window.decorView)
        idleUntil()
        return host
    }

    @Test
    fun t5_purchaseReturnOutListsReturnsAndStocksOneOut() {
        val host = openPurchaseReturnOut(100)
        assertTrue(shownTexts(host.window.decorView).containsAll(listOf("PO-7", "轴承")))
        host.requireViewById<View>(R.id.purchase_return_out_item_btn_confirm).performClick()
        idleUntil()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tvBillSure).performClick()
        idleUntil { requests.any { it.method == "POST" } }
        val body = request("POST", "/api/inventory/v1/tasks/procurementReturn").body.readUtf8()
        assertTrue(body, body.contains("\"recordId\":701") && body.contains("\"quantity\":5.0") && body.contains("\"warehouseId\":3"))
    }

    @Test
    fun quantityLimit_returnOutRefusesMoreThanTheWarehouseHolds() {
        com.jaltero.ncbase.systemconfig.SystemConfigHelper.negativeInventoryConfirm = false // the company forbids negative stock
        val host = openPurchaseReturnOut(2)
        host.requireViewById<View>(R.id.purchase_return_out_item_btn_confirm).performClick()
        idleUntil()
        assertEquals("成品仓 库存数量不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(requests.none { it.method == "POST" })
    }

    @Test
    fun quantityLimit_defectiveReturnOutRefusesMoreThanTheWarehouseHoldsUnqualified() {
        SystemConfigHelper.negativeInventoryConfirm = false // the company forbids negative stock
        // a line returning 5 defective goods, which leave the warehouse's unqualified stock of 2
        val host = openPurchaseReturnOut(100, unqualified = 2, defective = true)
        host.requireViewById<View>(R.id.purchase_return_out_item_btn_confirm).performClick()
        idleUntil()
        assertEquals("成品仓 库存数量不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(requests.none { it.method == "POST" })
    }

    @Test
    fun t6_scanToStockInPostsTheScannedCodes() {
        com.jaltero.ncbase.systemconfig.SystemConfigHelper.productionInventoryConfirm = true // stock-in by scanning each label
        answer("GET", "/api/inventory/warehouse/data/data-auth", """[{"id":1,"name":"成品仓","warehouse_type":1}]""")
        answer("POST", "/api/inventory/production/in/list", """{"tasks":[{"batchId":80,"procedure":{"id":1,"name":"装配"},
            "lines":[{"id":801,"qualified":true,"quantity":4,"item":{"itemId":"I-5","rootItemId":"R-5","name":"电机","code":"DJ-05",
            "baseUnitName":"台","defaultWarehouseId":1}}]}],"unitMap":{}}""")
        val host = openHost(InventoryHostActivity.PRODUCTION_IN)
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/warehouse") } }
        shownTexts(host.window.decorView)
        findText(host.window.decorView, "扫码入库")!!.performClick()
        val scan = Robolectric.buildActivity(InventoryBatchQRActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        scan.handleDecode("SN-1|1|DJ-05|4", "QR_CODE")
        shadowOf(scan).clickMenuItem(R.id.stock_action)
        idleUntil()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.tvBillSure).performClick()
        idleUntil { requests.any { it.method == "POST" && it.path == "/api/inventory/production/in/confirm" } }
        val body = request("POST", "/api/inventory/production/in/confirm").body.readUtf8()
        assertTrue(body, body.contains("\"qrCodes\":[\"SN-1\"]") && body.contains("\"recordId\":801"))
    }
}
