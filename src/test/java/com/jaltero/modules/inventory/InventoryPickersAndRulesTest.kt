package com.jaltero.modules.inventory

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.MockBackendTest
import com.jaltero.bean.Production
import com.jaltero.bean.Warehouse
import com.jaltero.modules.inventory.entities.StockTaskListItemBean
import com.jaltero.modules.inventory.entities.UnitBean
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.newcore.R
import com.jaltero.toMultiUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** T9 / T11 pickers, and the rules the task screens rest on (unit conversion, procedure filters). */
@RunWith(RobolectricTestRunner::class)
class InventoryPickersAndRulesTest : MockBackendTest() {

    private fun findText(root: View, text: String): TextView? = when (root) {
        is TextView -> root.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    private val warehouses = """[{"id":1,"name":"成品仓","warehouse_type":1,"warehouseBinOpened":true,
        "warehouseLocations":[{"id":11,"name":"A-01"},{"id":12,"name":"A-02"}]},{"id":2,"name":"原料仓","warehouse_type":1},
        {"id":3,"name":"质检仓","warehouse_type":3}]"""

    @Test
    fun t9_warehousePickerOffersTheNonQcWarehousesAndReturnsTheChosenBin() {
        answer("GET", "/api/inventory/warehouse/data/data-auth", warehouses)
        val task = StockTaskListItemBean().apply { product = Production().apply { planStartTime = "2024-03-01"; staff_name = "王工" } }
        val picker = Robolectric.buildActivity(SelectWarehouseActivity::class.java,
                parcelled(SelectWarehouseActivity.newIntent(context, true).putExtra("selectedTask", task))).setup().get()
        idleUntil()
        val texts = shownTexts(picker.window.decorView)
        assertTrue(texts.containsAll(listOf("成品仓", "原料仓")))
        assertFalse(texts.contains("质检仓"))
        assertEquals("2", request("GET", "/api/inventory/warehouse/data/data-auth").requestUrl!!.queryParameter("authority"))

        // a warehouse without bins is named in the bins' pane, its row keeps its own name
        val rows = picker.requireViewById<RecyclerView>(R.id.leftList)
        findText(rows, "原料仓")!!.performClick()
        assertEquals(listOf("成品仓", "原料仓"), shownTexts(rows))
        // a warehouse with bins needs one of them, listed in the pane
        findText(rows, "成品仓")!!.performClick()
        val bins = picker.requireViewById<RecyclerView>(R.id.rightList)
        assertEquals(listOf("A-01", "A-02"), shownTexts(bins))
        (findText(bins, "A-02")!!.parent as View).performClick()
        picker.requireViewById<View>(R.id.confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val chosen = shadowOf(picker).resultIntent.getParcelableExtra<Warehouse>("warehouse")!!
        assertEquals(listOf(1L, 12L), listOf(chosen.id, chosen.selectedWarehouseLocation.id))
        val handed = parcelled(shadowOf(picker).resultIntent).getParcelableExtra<StockTaskListItemBean>("selectedTask")!!.product!!
        assertEquals(listOf("2024-03-01", "王工"), listOf(handed.planStartTime, handed.staff_name))
    }

    @Test
    fun t9_qcPickerOffersOnlyTheQcWarehouse() {
        answer("GET", "/api/inventory/warehouse/data/data-auth", warehouses)
        val picker = Robolectric.buildActivity(SelectWarehouseActivity::class.java,
                SelectWarehouseActivity.newIntent(context, false, true)).setup().get()
        idleUntil()
        val texts = shownTexts(picker.window.decorView)
        assertTrue(texts.contains("质检仓"))
        assertFalse(texts.contains("成品仓"))
    }

    @Test
    fun t9_batchPickerAsksForTheBatchesOfTheChosenBin() {
        answer("GET", "/api/inventory/stockBatch", """[{"id":75,"number":"B-75","qualified":9}]""")
        Robolectric.buildActivity(SelectBatchActivity::class.java,
                SelectBatchActivity.newIntent(context, itemId = "R-1", warehouseId = 1L, warehouseBinId = 12L)).setup()
        idleUntil { requests.isNotEmpty() }
        assertEquals("12", request("GET", "/api/inventory/stockBatch").requestUrl!!.queryParameter("warehouseBinId"))
    }

    @Test
    fun t11_locationPickerListsTheWarehouses() {
        answer("GET", "/api/inventory/warehouse/data/data-auth", warehouses)
        val picker = Robolectric.buildActivity(SelectLocationActivity::class.java).setup().get()
        idleUntil()
        assertTrue(shownTexts(picker.window.decorView).containsAll(listOf("成品仓", "原料仓", "质检仓")))
    }

    @Test
    fun t11_batchListShowsTheBatchesAndTheirProductsOnExpand() {
        answer("GET", "/api/user-center/system-config", """{"length_of_quantity":2}""")
        answer("GET", "/api/inventory/batches", """[{"id":1,"number":"B-01","orderNumber":"SO-7","records":[{"item":{"name":"轴承座",
            "code":"P-9","unit":"件"},"qualified":3.5,"unqualified":0,"expirationType":3,"untilExpiration":12}]}]""")
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, InventoryBatchFragment.newInstance()).commitNow()
        idleUntil { shownTexts(host.window.decorView).containsAll(listOf("B-01", "SO-7")) }
        val list = host.requireViewById<com.jaltero.widgets.RefreshRecyclerView>(R.id.refresh_recycler_view).recyclerView()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, action, 10f, 10f, 0))
        idleUntil { shownTexts(host.window.decorView).containsAll(listOf("轴承座", "3.5", "即将过期", "还剩12天")) }
    }

    @Test
    fun unitConversionRules() {
        // a unit with nothing set counts as no unit; a quantity converts by ratio1 / ratio2, a missing ratio counting as 1
        assertTrue(isUnitBeanEmpty(null))
        assertTrue(UnitBean(0L, 0L, null, null, null).isUnitBeanEmpty())
        assertFalse(UnitBean(1L, 2L, "箱", BigDecimal(12), BigDecimal.ONE).isUnitBeanEmpty())
        assertEquals(0, BigDecimal(24).compareTo(BigDecimal(2).toMultiUnit(BigDecimal(12), BigDecimal.ONE)))
        assertEquals(0, BigDecimal("0.5").compareTo(BigDecimal(6).toMultiUnit(BigDecimal.ONE, BigDecimal(12))))
        assertEquals(0, BigDecimal(3).compareTo(BigDecimal(3).toMultiUnit(null, BigDecimal.ONE)))
        assertEquals(null, (null as BigDecimal?).toMultiUnit(BigDecimal.ONE, BigDecimal.ONE))
    }

    @Test
    fun procedureFiltersApplyTheChosenProcedures() {
        // material return filters by procedure (multi-select list), and the list reloads with the chosen ids
        answer("GET", "/api/inventory/v1/tasks/material/procedures", """[{"id":5,"name":"装配"},{"id":6,"name":"焊接"}]""")
        val hub = Robolectric.buildActivity(Activity::class.java).setup().get()
        InventoryHostActivity.startInventoryHostActivity(hub, InventoryHostActivity.MATERIAL_RETURN)
        val host = Robolectric.buildActivity(InventoryHostActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        idleUntil()
        shadowOf(host).clickMenuItem(R.id.filter)
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/v1/tasks/material/procedures") } }
        assertEquals("1", request("GET", "/api/inventory/v1/tasks/material/procedures").requestUrl!!.queryParameter("materialType"))
        val drawer = host.requireViewById<View>(R.id.filterDrawer)
        shownTexts(drawer)
        assertEquals(View.VISIBLE, drawer.requireViewById<View>(R.id.stock_task_filter_drawer_process_layout).visibility)
        (findText(drawer, "装配")!!.parent as View).performClick()
        drawer.requireViewById<View>(R.id.stock_task_filter_drawer_btn_reset).performClick() // 重置 clears 装配
        (findText(drawer, "焊接")!!.parent as View).performClick()
        drawer.requireViewById<View>(R.id.stock_task_filter_drawer_btn_confirm).performClick()
        idleUntil { requests.count { it.path!!.startsWith("/api/inventory/v1/tasks/material?") } >= 2 }
        assertEquals("[6]", request("GET", "/api/inventory/v1/tasks/material").requestUrl!!.queryParameter("procedureIds"))
    }
}
