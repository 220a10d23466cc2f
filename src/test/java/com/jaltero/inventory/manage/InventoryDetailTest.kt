package com.jaltero.inventory.manage

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.ui.InventoryDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InventoryDetailTest : InventoryTestBase() {

    /** I2: product detail (as the list opens it) with its normal-warehouse tab, lock records and workshop tab. */
    @Test
    fun i2_detailShowsWarehousesLockRecordsAndWorkshop() {
        // 120 qualified plus 3 unqualified give the "123" and "123个" shown. lockQualifiedQuantity
        // 20 gives "锁定 20".
        answer("GET", "/api/inventory/item/inventory/detail", """{"item":{"id":"I1","rootItemId":"R1","name":"不锈钢螺栓",
            "code":"P-1001","attributes":{"规格":"M8"},"unit":"个"},"qualifiedQuantity":120,"unQualifiedQuantity":3,"unitName":"个",
            "generalInventories":[{"batchId":7,"batchNumber":"B20240301","warehouseId":1,"warehouseName":"成品仓",
              "warehouseBinId":11,"warehouseBinName":"A-01","inventories":[{"batchId":7,"batchNumber":"B20240301",
              "qualifiedQuantity":120,"unQualifiedQuantity":3,"unitName":"个","lockQualifiedQuantity":20}]}],
            "workshopInventories":[{"warehouseId":4,"warehouseName":"装配车间仓","inventories":[{"qualifiedQuantity":8,
              "unQualifiedQuantity":0,"unitName":"个","billNumber":"SC-0012","procedureName":"装配","productOccupy":true}]}]}""")
        answer("GET", "/api/inventory/lock/detail", """{"lockInventories":[{"billNumber":"XS-0031","lockStaffName":"张伟",
            "lockDate":0,"quantity":20}]}""")
        val detail = start(InventoryDetailActivity::class.java, InventoryDetailActivity.newIntent(context, "R1"))
        // The root item id given to newIntent is sent as the rootItemId query.
        assertEquals("R1", request("GET", "/api/inventory/item/inventory/detail").requestUrl!!.queryParameter("rootItemId"))
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("P-1001 | 不锈钢螺栓", "M8", "123", "3", "成品仓", "A-01",
                "B20240301", "123个", "锁定 20")))

        val lockRows = arrayListOf<View>()
        // The lock row is found by its text "锁定 20".
        detail.window.decorView.findViewsWithText(lockRows, "锁定 20", View.FIND_VIEWS_WITH_TEXT)
        lockRows[0].performClick()
        idle()
        val lock = request("GET", "/api/inventory/lock/detail").requestUrl!!
        // The lock request carries the batch's own ids: batch 7, warehouse 1, bin 11. start 0 and
        // length 30 ask for the first page.
        assertEquals(listOf("R1", "7", "1", "11", "0", "30"), listOf("rootItemId", "batchId", "warehouseId", "warehouseBinId",
                "start", "length").map { lock.queryParameter(it) })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("成品仓·A-01", "XS-0031", "20")))
        dialog.dismiss()

        // Tab 1 is the workshop tab. Its entry with productOccupy true is expected to show "按单".
        detail.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        assertTrue(texts(detail.window.decorView).containsAll(listOf("装配车间仓", "按单", "SC-0012", "装配", "8")))
    }
}
