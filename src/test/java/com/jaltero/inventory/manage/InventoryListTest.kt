package com.jaltero.inventory.manage

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.CategoryInfo
import com.jaltero.inventory.manage.model.MaterialAttributeModel
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.inventory.manage.ui.InventoryDetailActivity
import com.jaltero.inventory.manage.ui.InventoryManageListActivity
import com.jaltero.inventory.manage.ui.ScanActivity
import com.jaltero.inventory.manage.ui.SearchInventoryActivity
import com.jaltero.inventory.manage.ui.StockMoveActivity
import com.jaltero.inventory.manage.viewmodel.InventoryListViewModel
import com.jaltero.ncbase.utils.getSearchHistory
import com.jaltero.ncui.list.NCListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InventoryListTest : InventoryTestBase() {

    /**
     * Goes through the ARouter route from a plain host activity, then starts the list from the
     * intent that route fired.
     */
    private fun openList(): InventoryManageListActivity {
        answerInventory()
        // R1 has 10 qualified plus 2 unqualified = 12, below safetyQuantity 20, so the list shows
        // "低于安全库存".
        answer("GET", "/api/product/itemGlobalQuantity", """{"R1":{"safetyQuantity":20,"largestQuantity":100,"useSafetyInventory":1}}""")
        answer("GET", "/api/inventory/warehouse/data/data-auth", "[]")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/inventory/InventoryManageActivity").navigation(host)
        return start(InventoryManageListActivity::class.java, next(host, InventoryManageListActivity::class.java))
    }

    /** I1: the menu's route opens the list (under the safety quantity: tip); select mode moves the chosen product. */
    @Test
    fun i1_routeOpensListAndSelectModeMovesProduct() {
        val list = openList()
        assertTrue(texts(list.window.decorView).containsAll(listOf("P-1001 | 不锈钢螺栓", "12", "个", "低于安全库存")))
        val rows = list.findViewById<NCListView>(R.id.ncListView)!!.recyclerView()

        rows.getChildAt(0).performClick()
        assertEquals("R1", next(list, InventoryDetailActivity::class.java).getStringExtra("rootItemId"))

        // After moveInventory, a row click selects the row instead of opening the detail, and the
        // title counts the selection.
        shadowOf(list).clickMenuItem(R.id.moveInventory)
        rows.getChildAt(0).performClick()
        assertEquals("已选1项", list.supportActionBar!!.title)
        list.findViewById<View>(R.id.btnSelectAction)!!.performClick()
        val move = next(list, StockMoveActivity::class.java)
        assertEquals("P-1001", move.getParcelableExtra<ProductInventoryInfo>("inventory")!!.product.code)
    }

    /** I1 filters: warehouse bins (not the whole-warehouse entry), state, attributes, categories, over stock, type. */
    @Test
    fun i1_filterSendsTheChosenConditions() {
        answerInventory()
        val warehouse = { id: Long -> Warehouse(id, "仓$id", "", false, 1, null) }
        // Warehouse 2's only location has id -1, "当前仓库". It is sent as {"id":2} without
        // warehouseBinIds.
        InventoryListViewModel().filter(linkedMapOf(warehouse(1) to listOf(WarehouseLocation(11, "A-01", 0)),
                warehouse(2) to listOf(WarehouseLocation(-1, "当前仓库", 0))), 3,
                hashMapOf(MaterialAttributeModel(9, "规格", null) to listOf("M8")), listOf(CategoryInfo(5, "紧固件")), true, "products")
        val form = form(request("POST", "/api/inventory/v4/inventory"))
        // Compared as parsed JSON, so key order and spacing do not matter.
        assertEquals(JsonParser.parseString("""[{"id":1,"warehouseBinIds":[11]},{"id":2}]"""), JsonParser.parseString(form["warehouses"]))
        assertEquals("""[{"key":9,"value":["M8"]}]""", form["filters"])
        // start 0 and length 30 ask for the first page.
        assertEquals(listOf("3", "[5]", "true", "products", "0", "30"),
                listOf(form["filter"], form["categoryIds"], form["isOverStock"], form["itemType"], form["start"], form["length"]))
    }

    /** I3: search by name or code (as the scan hands it over), results listed, search kept in the history. */
    @Test
    fun i3_searchListsMatchesAndKeepsHistory() {
        answerInventory()
        val search = start(SearchInventoryActivity::class.java, SearchInventoryActivity.newIntent(context, "P-1001"))
        // The text handed over by newIntent is sent as searchCodeOrName.
        assertEquals("P-1001", form(request("POST", "/api/inventory/v4/inventory"))["searchCodeOrName"])
        assertTrue(texts(search.window.decorView).contains("P-1001 | 不锈钢螺栓"))
        // The search is kept under the "inventorySearch" history key.
        assertEquals(listOf("P-1001"), context.getSearchHistory("inventorySearch"))
    }

    /** I4: the scan menu scans a product label; its product code is searched. */
    @Test
    fun i4_scannedLabelSearchesItsProductCode() {
        val list = openList()
        shadowOf(list).clickMenuItem(R.id.scan_code)
        val scanIntent = shadowOf(list).nextStartedActivityForResult
        val scan = start(ScanActivity::class.java, scanIntent.intent)
        // Split on '|', the third part with its spaces trimmed is the product code, and the sixth
        // part is the batch.
        scan.handleDecode("SP|1| P-1001 |x|y|B20240301", "QR_CODE")
        // The scan screen finishes itself, and its result intent is fed back to the list.
        assertTrue(scan.isFinishing)
        shadowOf(list).receiveResult(scanIntent.intent, Activity.RESULT_OK, shadowOf(scan).resultIntent)
        assertEquals("P-1001", next(list, SearchInventoryActivity::class.java).getStringExtra("search"))

        // labels with fewer than five parts carry no product code
        val parsed = mutableListOf<String?>()
        for (content in listOf("a|b|P-2|d|e|B2", "a|b|P-3|d|e", "a|b|P-4")) {
            ScanActivity.onResult(Intent().putExtra("content", content)) { code, batch -> parsed += listOf(code, batch) }
        }
        // Six parts give code and batch. Five parts give the code with a null batch. Three parts
        // give neither.
        assertEquals(listOf("P-2", "B2", "P-3", null, null, null), parsed)
    }
}
