package com.jaltero.inventory.manage

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.ui.InventoryLocationDetailSelectActivity
import com.jaltero.inventory.manage.ui.InventoryLocationInfoActivity
import com.jaltero.inventory.manage.ui.StockMoveActivity
import com.jaltero.ncui.list.NCListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InventoryLocationTest : InventoryTestBase() {

    /**
     * The first product shows 12 + 0.3 = 12.3 in 箱, with its inventoryUnit 120 + 3 = "123个" beside
     * it. The second has no inventoryUnit, so its unitQuantity view stays hidden.
     */
    private fun answerBin() = answer("GET", "/api/inventory/warehouse/bin/inventory", """{"warehouseBinName":"A-01","inventories":[
        {"itemId":"I1","itemName":"不锈钢螺栓","itemCode":"P-1001","attributes":{"规格":"M8"},"categoryName":"紧固件",
         "imageUrl":"","qualifiedQty":12,"unqualifiedQty":0.3,"unitName":"个",
         "inventoryUnit":{"unitId":2,"unitName":"箱","qualifiedQty":120,"unqualifiedQty":3},
         "batchInventories":[{"batchNumber":"B20240301","qualifiedQty":120,"unqualifiedQty":3}]},
        {"itemId":"I2","itemName":"铝型材","itemCode":"M-2001","attributes":{},"categoryName":"原料","imageUrl":"",
         "qualifiedQty":5,"unqualifiedQty":0,"unitName":"米","batchInventories":[]}]}""")

    /** I6: a scanned bin (route with its Int id) lists its products; a product shows its batches; move one product. */
    @Test
    fun i6_binRouteListsProductsAndMovesOne() {
        answerBin()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The id goes in with withInt, and the screen sends it as warehouseBinId=11.
        ARouter.getInstance().build("/inventory/InventoryLocationInfoActivity").withInt("warehouseBinId", 11).navigation(host)
        val bin = start(InventoryLocationInfoActivity::class.java, next(host, InventoryLocationInfoActivity::class.java))
        assertEquals("11", request("GET", "/api/inventory/warehouse/bin/inventory").requestUrl!!.queryParameter("warehouseBinId"))
        assertEquals("A-01", bin.supportActionBar!!.title)
        assertTrue(texts(bin.window.decorView).containsAll(listOf("P-1001 | 不锈钢螺栓", "M-2001 | 铝型材")))

        bin.findViewById<NCListView>(R.id.nc_list_view)!!.recyclerView().getChildAt(0).performClick()
        idle()
        // The batch dialog shows 120 + 3 = 123.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("B20240301", "123")))

        shadowOf(bin).clickMenuItem(R.id.moveInventory)
        val select = start(InventoryLocationDetailSelectActivity::class.java, next(bin, InventoryLocationDetailSelectActivity::class.java))
        val rows = select.findViewById<NCListView>(R.id.nc_list_view)!!.recyclerView()
        // Called only to idle, so the rows are laid out before they are clicked.
        texts(select.window.decorView)
        rows.getChildAt(0).performClick()
        rows.getChildAt(1).performClick() // moving takes one product: the last chosen
        shadowOf(select).clickMenuItem(R.id.confirm)
        val move = next(select, StockMoveActivity::class.java)
        // Bin 11, routed as an Int, reaches the move screen as a Long extra.
        assertEquals(11L, move.getLongExtra("outWarehouseBinId", 0))
        assertEquals("M-2001", move.getParcelableExtra<ProductInventoryInfo>("inventory")!!.product.code)
    }

    /** Units: a product kept in another unit shows its quantity in that unit, with the base unit's quantity beside it. */
    @Test
    fun i6_productInAnotherUnitShowsBothQuantities() {
        answerBin()
        // Started directly with the same Int extra the route puts in.
        val bin = start(InventoryLocationInfoActivity::class.java,
                android.content.Intent(context, InventoryLocationInfoActivity::class.java).putExtra("warehouseBinId", 11))
        val rows = bin.findViewById<NCListView>(R.id.nc_list_view)!!.recyclerView()
        val boxed = texts(rows.getChildAt(0))
        assertTrue(boxed.toString(), boxed.containsAll(listOf("12.3", "箱", "123个")))
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.unitQuantity)!!.visibility)

        rows.getChildAt(0).performClick()
        idle()
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("12.3", "箱", "123", "个")))
    }
}
