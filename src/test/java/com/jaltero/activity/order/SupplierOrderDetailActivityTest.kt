package com.jaltero.activity.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.jaltero.MockBackendTest
import com.jaltero.bean.AuthUser
import com.jaltero.helper.AuthUserHelper
import com.jaltero.modules.order.ModifyOrderActivity
import com.jaltero.modules.order.ProductionProgressFragment
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.newcore.R
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** O3: order detail (from the order list's row click): detail tab, progress tab, the operation log entry (O7), 修改 (O8), the delivery tab. */
@RunWith(RobolectricTestRunner::class)
class SupplierOrderDetailActivityTest : MockBackendTest() {

    private fun openDetail(user: AuthUser = AuthUser(), status: Int = 5,
                           nodes: String = """[{"id":11,"node_name":"主管审批","status":1}]"""): SupplierOrderDetailActivity {
        AuthUserHelper.setAuthUser(context, user)
        answer("GET", "/api/user-center/system-config", """{"multi_currency":0}""")
        answer("GET", "/api/order/orderDetail/v1", """{"orderId":7,"orderNumber":"SO-007","orderStatus":$status,"customerId":3,
            "customerName":"华东机械","currency":1,"realPrice":100,"paidPrice":0,"invoice":{"invoiceType":0},
            "customerAddressInfo":{"address":"上海"},"payCondition":{"id":1,"name":"月结"},"comment":[],"attachFiles":[],"extraPrice":[],
            "orderProcess":{"id":1,"name":"销售审批","processId":1,"nodes":$nodes},"bills":[],"records":[],"products":[{"id":1,"itemId":"9","name":"轴承座",
            "code":"P-9","unit":"件","taxRate":13,"quantity":2,"outQuantity":2,"price":50,"totalTaxPrice":100,"discount":-1}]}""")
        answer("GET", "/api/order/orderProgress", """{"orderId":7,"orderNumber":"SO-007","shareId":70,"customerName":"华东机械",
            "workOrderInfos":[{"workOrderId":1,"workOrderNumber":"WO-001","planQty":10,"confirmQty":4,"dueDate":0,"state":1,
            "useDateHour":0,"itemProcessings":[{"itemId":9,"code":"P-9","name":"轴承座","unit":"件"},
            {"itemId":10,"code":"P-10","name":"轴承盖","unit":"件"}]}]}""")
        val intent = Intent(context, SupplierOrderDetailActivity::class.java)
                .putExtra("title", "SO-007").putExtra("orderId", 7L).putExtra("orderStatus", status)
        return Robolectric.buildActivity(SupplierOrderDetailActivity::class.java, intent).setup().get()
    }

    /** The detail with its delivery tab showing these delivery records. */
    private fun openDeliveryTab(records: String): SupplierOrderDetailActivity {
        answer("GET", RECORDS, records)
        val activity = openDetail()
        idleUntil { requests.any { it.path!!.startsWith(RECORDS) } }
        idleUntil()
        return activity
    }

    @Test
    fun o3_showsTheDetailAndOpensTheOperationLog() {
        val activity = openDetail()
        idleUntil { shownTexts(activity.window.decorView).contains("华东机械") }
        val texts = shownTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("华东机械") && texts.contains("已完成"))
        assertTrue(requests.any { it.path == "/api/order/orderProgress?orderId=7" })
        val progress = activity.supportFragmentManager.fragments.first { it is ProductionProgressFragment }
        val rows = shownTexts(progress.requireView())
        assertTrue(rows.toString(), rows.contains("P-9|轴承座") && rows.contains("P-10|轴承盖"))

        activity.requireViewById<android.view.View>(R.id.see_log_btn).performClick()
        idleUntil()
        val next = shadowOf(activity).nextStartedActivity
        assertTrue(next.component!!.className.endsWith("OperationLogActivity") && next.getLongExtra("orderId", 0) == 7L)
    }

    /** Revoking the approval of a node that enabled delivery first asks whether the order has delivery records. */
    @Test
    fun o3_revokingTheApprovalThatEnabledDeliveryChecksTheDeliveryRecords() {
        val activity = openDetail(status = 2, nodes = """[{"id":11,"node_name":"主管审批","status":1,"enable_out_inventory":1},
            {"id":12,"node_name":"经理审批","status":0},{"id":13,"node_name":"财务审批","status":0}]""")
        idleUntil { shownTexts(activity.window.decorView).contains("华东机械") }
        answer("GET", RECORDS, """{"deliveryRecords":[],"abandonRecords":[]}""")
        val loads = requests.count { it.path!!.startsWith(RECORDS) }
        val revoke = activity.requireViewById<View>(R.id.revoke_order_btn)
        assertEquals(View.VISIBLE, revoke.visibility)
        revoke.performClick()
        idleUntil { requests.count { it.path!!.startsWith(RECORDS) } > loads }
        idleUntil()
        assertEquals("7", requests.last { it.path!!.startsWith(RECORDS) }.requestUrl!!.queryParameter("orderId"))
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("是否撤销【主管审批】的操作？", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }

    /** O8: a company account's 修改 opens the modify screen with the order (and its approval process); edit, then commit. */
    @Test
    fun o8_modifyEditsTheCustomerOrderNumberAndCommits() {
        SystemConfigHelper.authorities = mutableListOf(PermissionEnum.ORDER_UPDATE.value)
        val detail = openDetail(AuthUser().apply { paid_type = 1 })
        idleUntil { shownTexts(detail.window.decorView).contains("华东机械") }
        detail.requireViewById<View>(R.id.modify_order_btn).performClick()
        val activity = Robolectric.buildActivity(ModifyOrderActivity::class.java,
                parcelled(shadowOf(detail).nextStartedActivityForResult.intent)).setup().get()
        idleUntil()
        val texts = shownTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("华东机械") && texts.any { it.startsWith("P-9") && it.endsWith("轴承座") })
        // the row's pre-tax unit price: 50 incl. 13 % tax
        assertTrue(texts.toString(), texts.contains("￥44.247788"))

        activity.requireViewById<View>(R.id.item_customer_order_number).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals("客户订单号", edit.getStringExtra("title"))
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, Intent().putExtra("text", "PO-88"))

        answer("POST", "/api/order/modifyOrder", "null")
        shadowOf(activity).clickMenuItem(R.id.commit)
        idleUntil { requests.any { it.path == "/api/order/modifyOrder" } }
        idleUntil()
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        val form = HttpUrl.get("http://x/?" + request("POST", "/api/order/modifyOrder").body.readUtf8())
        assertEquals(listOf("7", "PO-88"), listOf("orderId", "customerOrderNumber").map { form.queryParameter(it) })
        assertTrue(form.queryParameter("products")!!.contains("\"itemId\":\"9\""))
    }

    /** O10 from the detail's delivery tab: a record's "修改物流" opens its logistics; once saved, the records reload. */
    @Test
    fun o10_savedLogisticsReloadTheDeliveryRecords() {
        val activity = openDeliveryTab("""{"order":{"customerName":"华东机械","outInventoryProcess":["1","3"],"enableOutInventory":1,
            "logisticsStockStatus":2,"currency":1},"toInventory":[],"abandonRecords":[],"deliveryRecords":[{"inventoryBatchId":21,
            "processStatus":3,"logisticsNumber":"SF100","deliveryOrderId":"DO-21","deliveryCompany":"顺丰","deliveryTime":"2024-03-05",
            "inventories":[],"outBatchMoney":100}]}""")
        activity.requireViewById<View>(R.id.item_more_btn).performClick()
        idleUntil()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.requireViewById<View>(R.id.delivery_popview_modify_btn).performClick()
        idleUntil()
        val logistics = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(LogisticInfoActivity::class.java.name, "SF100"),
                listOf(logistics.intent.component!!.className, logistics.intent.getStringExtra("logisticsNumber")))
        val loads = requests.count { it.path!!.startsWith(RECORDS) }
        shadowOf(activity).receiveResult(logistics.intent, Activity.RESULT_OK, Intent())
        idleUntil { requests.count { it.path!!.startsWith(RECORDS) } > loads }
    }

    /** O10 from the delivery tab: the products unticked there (all, by group, one by one) stay out of the delivery. */
    @Test
    fun o10_deliversOnlyTheTickedProducts() {
        val activity = openDeliveryTab("""{"order":{"customerName":"华东机械","outInventoryProcess":["1"],"enableOutInventory":1,
            "logisticsStockStatus":1,"currency":1},"products":{"9":{"itemId":"9","rootItemId":"9","name":"轴承座","code":"P-9","unit":"件"},
            "10":{"itemId":"10","rootItemId":"10","name":"端盖","code":"P-10","unit":"件"}},"toInventory":[{"itemId":"9",
            "orderProductId":1,"quantity":2,"outQuantity":0,"deadLine":"2024-03-20"},{"itemId":"10","orderProductId":2,"quantity":3,
            "outQuantity":0,"deadLine":"2024-03-20"}],"deliveryRecords":[],"abandonRecords":[]}""")
        activity.requireViewById<View>(R.id.delivery_check_box).performClick() // 全选 off
        activity.requireViewById<View>(R.id.delivery_btn).performClick()
        assertEquals("没有可发货出库的产品", ShadowToast.getTextOfLatestToast())
        idleUntil() // ButterKnife takes clicks again (its switch is shared by all tests)

        activity.requireViewById<View>(R.id.item_group_checkbox).performClick() // the group on again
        val products = activity.requireViewById<ViewGroup>(R.id.item_products_container)
        products.getChildAt(1).requireViewById<View>(R.id.item_checkbox).performClick() // 端盖 off
        activity.requireViewById<View>(R.id.delivery_btn).performClick()
        idleUntil()
        val delivery = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf("9"), delivery.getParcelableArrayListExtra<OrderProductItem>("inventoryProduct")!!.map { it.itemId })
    }

    companion object {
        const val RECORDS = "/api/inventoryDelivery/inventoryAndDeliveryRecord"
    }
}
