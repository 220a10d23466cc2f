package com.minovia.orderprocurement

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.MockBackendTest
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.list.NCListView
import com.minovia.orderprocurement.procurement.ui.ProcurementDetailActivity
import com.minovia.orderprocurement.procurement.ui.ProcurementListActivity
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * One order whose id, number and supplier match detailJson, so tapping it loads that detail.
 */
const val ORDERS = """[{"procurementOrderId":1,"procurementOrderNumber":"PO-001","orderStatus":1,"procurementOrderType":1,
  "price":"1130.00","currency":1,"customerId":21,"customerName":"华东钢材","deadLine":"2024-06-20","createTime":"06-01 09:30",
  "orderProcess":{"id":1,"name":"采购审批","nodes":[{"id":31,"name":"主管审批","status":0}]},
  "extendedFields":[{"name":"项目","value":"一号厂房"},{"name":"仓位","value":"A1"}]}]"""

/** A purchase order: [status] 1 waiting for audit, 2 audited; [received] the received quantity of its 10 ordered. */
fun detailJson(status: Int = 1, received: Int = 0, allBatch: Boolean = false, currency: Int = 1) = """{"orderId":1,
  "orderNumber":"PO-001","orderStatus":$status,"receiveStatus":0,"customerId":21,"customerName":"华东钢材","currency":$currency,
  "promentOrderType":1,"isAllBatchAudit":$allBatch,"deadLine":"2024-06-20","payCondition":{"id":1,"name":"月结30天"},
  "exchange_rate":7,"totalPrice":1100,"receivedPrice":0,"receivedSpecialPrice":0,"hasSpecialPrice":0,
  "extraPrice":[{"name":"运费","price":30,"baseCurrencyPrice":210}],"specialPrice":0,"comment":[{"id":1,"comment":"月底前送达"}],
  "customerAddressInfo":{"receivePeople":"李四","contact":"138","province":"江苏","city":"苏州","district":"吴中","address":"工业路8号"},
  "orderProcess":{"id":1,"name":"采购审批","processId":1,"nodes":[{"id":30,"name":"提交","status":1},{"id":31,"name":"主管审批","status":0}]},
  "products":[{"id":11,"productId":"101","rootItemId":"R101","productName":"不锈钢法兰","code":"P-1001","unit":"件",
    "price":100,"quantity":10,"receiveQuantity":$received,"returnQty":0,"totalTaxPrice":1100,"taxRate":10,
    "defaultWarehouse":{"id":1,"name":"原料仓"},"inventoryUnit":{"inventory_unit_id":1},
    "extendedFields":[{"name":"品牌","value":"宝钢"}]}],
  "tags":[{"id":1,"name":"加急"}]}"""

/**
 * Base of the purchase-order screen tests: the mock backend of [MockBackendTest], the cost-price permission
 * granted, the currency list answered (prices look their sign up there).
 */
abstract class ProcurementTestBase : MockBackendTest() {

    @Before
    fun grantPrices() {
        // The price texts asserted in these tests depend on this permission.
        SystemConfigHelper.authorities.add(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)
        // Currency 1 is the base currency with rate 1. Currency 2 carries the "$" sign.
        answer("GET", "/api/user-center/system-config/currencyInfo",
                """[{"id":1,"desc":"人民币","engDesc":"CNY","sign":"￥","rate":1},{"id":2,"desc":"美元","engDesc":"USD","sign":"$","rate":7}]""")
        // Every list load gets ORDERS, including the one inside openDetail.
        answer("GET", "/api/procurement/getProcurementOrders", ORDERS)
    }

    /** The purchase order list as the menu opens it (ARouter path, "filter" for the audit task). */
    fun openList(filter: Boolean = false): ProcurementListActivity {
        // ARouter needs an activity to navigate from. The intent it starts is read back from that
        // activity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/orderprocurement/procurementListActivity").withBoolean("filter", filter).navigation(host)
        val list = Robolectric.buildActivity(ProcurementListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil()
        return list
    }

    /** The detail of the first listed order, opened by tapping it. */
    fun openDetail(detail: String = detailJson()): ProcurementDetailActivity {
        answer("GET", "/api/procurement/procurementOrderDetail", detail)
        // Payments: a total of 1130, of which 100 is paid.
        answer("GET", "/api/payments", """{"totalPrice":1130,"paidPrice":100,"realPrice":1130,"returnPrice":0,"currency":1,"payments":[]}""")
        val list = openList()
        // Tapping the first row starts the detail for a result.
        list.findViewById<NCListView>(R.id.ncListView)!!.recyclerView().getChildAt(0).performClick()
        val detailScreen = Robolectric.buildActivity(ProcurementDetailActivity::class.java,
                shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        idleUntil()
        return detailScreen
    }

    /** Starts the screen [from] started (for a result) and hands its result back to [from] when it finishes. */
    inline fun <reified T : Activity> pick(from: Activity, choose: (T) -> Unit) {
        val started = shadowOf(from).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(T::class.java, started.intent).setup().get()
        // Lets the screen's initial loads finish before [choose] runs.
        idleUntil()
        choose(screen)
        idleUntil()
        // Passes an empty Intent when the screen set no result data.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent ?: Intent())
        idleUntil()
    }
}
