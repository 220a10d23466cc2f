package com.jaltero.modules.inventory

import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.MockBackendTest
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T1 hub and T2 host: tiles by permission with their counts; every task type opens its fragment with its arguments. */
@RunWith(RobolectricTestRunner::class)
class InventoryTaskHubTest : MockBackendTest() {

    /**
     * The host adds its task fragment under the tag "child_fragment". The !! fails the test if the
     * fragment is missing.
     */
    private fun hostFragment(host: InventoryHostActivity): Fragment =
            host.supportFragmentManager.findFragmentByTag("child_fragment")!!

    @Test
    fun t1_tilesFollowPermissionsShowCountsAndOpenTheirTask() {
        // Only the sale-out and purchase-in permissions are granted, so the produce-in tile must
        // stay hidden.
        SystemConfigHelper.authorities = mutableListOf(PermissionEnum.INVENTORY_TASK_SALE_OUTPUT.value,
                PermissionEnum.INVENTORY_TASK_PURCHASE_INPUT.value)
        // orderOutQty 3 belongs to a granted tile and is the "3" expected on screen.
        answer("GET", "/api/inventory/task/size", """{"orderOutQty":3,"porderReceiveQty":0,"productionQty":5,
            "materialOutQty":0,"materialInQty":0,"orderReturnQty":0,"porderReturnQty":0,"porderQcQty":0,
            "workInProcessMaterialInQty":0,"workInProcessMaterialOutQty":0,"workInProcessStorageQty":0}""")
        val hub = Robolectric.buildActivity(InventoryTaskNewActivity::class.java).setup().get()
        idleUntil()

        assertEquals(View.VISIBLE, hub.requireViewById<View>(R.id.saleOut).visibility)
        assertEquals(View.VISIBLE, hub.requireViewById<View>(R.id.purchaseIn).visibility)
        assertEquals(View.GONE, hub.requireViewById<View>(R.id.produceIn).visibility)
        // The no-permission tip stays hidden while at least one tile shows.
        assertEquals(View.GONE, hub.requireViewById<View>(R.id.noPermissionTip).visibility)
        assertTrue(shownTexts(hub.window.decorView).contains("3"))

        hub.requireViewById<View>(R.id.purchaseIn).performClick()
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(InventoryHostActivity::class.java.name, intent.component!!.className)
        // The tile must pass its task type in EXTRA_FRAGMENT_TYPE.
        assertEquals(InventoryHostActivity.PURCHASE_IN, intent.getIntExtra(InventoryHostActivity.EXTRA_FRAGMENT_TYPE, 0))
    }

    @Test
    fun t2_routeAndScanTypesOpenTheirFragmentWithTheCallersArguments() {
        // the purchase-order detail opens the host by its route (type 1: purchase in)
        val hub = Robolectric.buildActivity(InventoryTaskNewActivity::class.java).setup().get()
        // Goes through the router as the purchase-order detail does. fragment_type 1 must give
        // PurchaseIntoFragment.
        ARouter.getInstance().build("/app/InventoryHostActivity").withInt("fragment_type", 1).navigation(hub)
        val routed = shadowOf(hub).nextStartedActivity
        val purchase = Robolectric.buildActivity(InventoryHostActivity::class.java, routed).setup().get()
        // The fragment is checked only after its first load has gone out.
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/v1/tasks/procurementReceive") } }
        assertTrue(hostFragment(purchase) is PurchaseIntoFragment)

        // the main screen's TASK|PM|1|code scan opens type 3 with the material code
        InventoryHostActivity.startInventoryHostActivity(hub, InventoryHostActivity.MATERIAL_PREPARE_OUT,
                MaterialPrepareOutFragment.newArguments(1, "M-01"))
        val scanned = Robolectric.buildActivity(InventoryHostActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        idleUntil { requests.any { it.path!!.startsWith("/api/inventory/v1/tasks/materialOut/groupByItem") } }
        assertTrue(hostFragment(scanned) is MaterialPrepareOutFragment)
        // The scanned material code must reach the request as itemCode.
        assertEquals("M-01", request("GET", "/api/inventory/v1/tasks/materialOut/groupByItem").requestUrl!!.queryParameter("itemCode"))

        // production in (type 2) no longer falls through
        InventoryHostActivity.startInventoryHostActivity(hub, InventoryHostActivity.PRODUCTION_IN)
        val production = Robolectric.buildActivity(InventoryHostActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        // The fragment is already chosen during setup, so no wait is needed here.
        assertTrue(hostFragment(production) is ProductionInFragment)
    }
}
