package com.minovia.orderprocurement

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.SearchView
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.popup.NCPopupMenu
import com.minovia.nccomponents.materials.AddMaterialActivity
import com.minovia.orderprocurement.comm.ui.CustomersActivity
import com.minovia.orderprocurement.comm.ui.LogsActivity
import com.minovia.orderprocurement.procurement.ui.MakeProcurementActivity
import com.minovia.orderprocurement.procurement.ui.ProcurementDetailActivity
import com.minovia.orderprocurement.procurement.ui.RedactProcurementActivity
import com.minovia.orderprocurement.procurement.ui.SearchProcurementsActivity
import com.minovia.orderprocurement.view.OrderDateFilter
import com.minovia.orderprocurement.view.ProcurementItemView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

/** P1-P7: purchase order list, search, create, edit, detail, audit, receive selection. */
@RunWith(RobolectricTestRunner::class)
class ProcurementScreensTest : ProcurementTestBase() {

    private fun form(path: String): Map<String, String> = request("POST", path).body.readUtf8().split("&")
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** Chooses an item of the detail's "more" popup menu. */
    private fun popupAction(detail: ProcurementDetailActivity, id: Int) {
        val popup = ProcurementDetailActivity::class.java.getDeclaredField("mPopupMenu").apply { isAccessible = true }
                .get(detail) as NCPopupMenu
        (popup.findItemById(id) as MenuItemImpl).invoke()
        idleUntil()
    }

    @Test
    fun p1_auditTaskOpensTheListFilteredAndSorts() {
        val list = openList(filter = true)
        assertEquals("[1]", request("GET", "/api/procurement/getProcurementOrders").requestUrl!!.queryParameter("procurementOrderStatus"))
        assertTrue(shownTexts(list.window.decorView).containsAll(
                listOf("华东钢材", "PO-001", "待主管审批", "审核", "￥1130.00", "交货日期：2024-06-20", "项目：一号厂房")))

        list.findViewById<View>(R.id.btnSort)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCreateDateAsc)!!.performClick()
        idleUntil()
        val url = request("GET", "/api/procurement/getProcurementOrders").requestUrl!!
        assertEquals(listOf("create_time", "asc"), listOf(url.queryParameter("sort_type"), url.queryParameter("sort_order")))
    }

    @Test
    fun p1_supplierTabFiltersAndShowsTheChosenSupplier() {
        answer("GET", "/api/enterprises", """[{"id":21,"name":"华东钢材"},{"id":22,"name":"苏州五金"}]""")
        val list = openList()
        val tabs = list.findViewById<ViewGroup>(com.jaltero.ncui.R.id.tabFilterHeader)!!
        tabs.getChildAt(2).performClick()
        clickText(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "华东钢材")
        assertEquals("[21]", request("GET", "/api/procurement/getProcurementOrders").requestUrl!!.queryParameter("supplierIds"))
        assertTrue(shownTexts(tabs).toString(), shownTexts(tabs.getChildAt(2)).contains("华东钢材"))
    }

    @Test
    fun p1_thisWeekFilterAsksForTheWeekAroundToday() {
        val filter = openMoreFilter()
        clickText(filter, "本周")
        clickText(filter, "确定")
        val url = request("GET", "/api/procurement/getProcurementOrders").requestUrl!!
        val (start, end) = listOf(url.queryParameter("start_time")!!, url.queryParameter("end_time")!!)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertTrue("$start..$end", start <= today && today <= end)
    }

    @Test
    fun p1_dueDateRangeFiltersOnTheDueDate() {
        val filter = openMoreFilter()
        pickDueDatesTwice(filter) {
            clickText(filter, "确定")
            assertEquals("2", request("GET", "/api/procurement/getProcurementOrders").requestUrl!!.queryParameter("searchType"))
        }
    }

    @Test
    fun p1_orderDateFilterReportsTheDueDateTypeForPickedDueDates() {
        val types = mutableListOf<Int>()
        val filter = OrderDateFilter(openList()).subscribe { type, _, _ -> types.add(type) }
        pickDueDatesTwice(filter) { filter.findViewById<View>(R.id.btnOk)!!.performClick() }
        assertEquals(listOf(2, 2), types)
    }

    /** Opens the list's fourth filter tab (dates and more) and returns its popup. */
    private fun openMoreFilter(): View {
        answer("GET", "/api/user-center/system-config/extendedField", "[]")
        openList().findViewById<ViewGroup>(com.jaltero.ncui.R.id.tabFilterHeader)!!.getChildAt(3).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    /** Picks a due end and start date and confirms, then a due end date alone and confirms again. */
    private fun pickDueDatesTwice(filter: View, confirm: () -> Unit) {
        for (picked in listOf(listOf(R.id.btnDueEndDate, R.id.btnDueStartDate), listOf(R.id.btnDueEndDate))) {
            picked.forEach {
                filter.findViewById<View>(it)!!.performClick()
                (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idleUntil()
            }
            confirm()
        }
    }

    @Test
    fun p2_searchesByOrderNumber() {
        val list = openList()
        shadowOf(list).clickMenuItem(R.id.search)
        val search = Robolectric.buildActivity(SearchProcurementsActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        search.findViewById<SearchView>(com.jaltero.ncui.R.id.searchView)!!.setQuery("PO-001", true)
        idleUntil()
        assertEquals("PO-001", request("GET", "/api/procurement/getProcurementOrders").requestUrl!!.queryParameter("search"))
        assertTrue(shownTexts(search.window.decorView).contains("华东钢材"))
    }

    @Test
    fun p3_createsAnOrderWithPickedSupplierAndMaterial() {
        answer("GET", "/api/approval/processes", """[{"id":1,"name":"采购审批","isDefault":1}]""")
        answer("GET", "/api/user-center/system-config/extendedField", "[]")
        answer("GET", "/api/enterprises", """[{"id":21,"name":"华东钢材"}]""")
        answer("GET", "/api/item/products/match", """[{"itemId":"101","rootItemId":"R101","name":"不锈钢法兰","code":"P-1001","unit":"件"}]""")
        answer("POST", "/api/item/procurement/price/itemPrice", """[{"itemId":"R101","price":100,"taxRate":13}]""")
        answer("GET", "/api/item/itemsupplier/defaults", "[]")
        answer("POST", "/api/inventory/item/inventory", "[]")
        val list = openList()
        shadowOf(list).clickMenuItem(R.id.add)
        val make = Robolectric.buildActivity(MakeProcurementActivity::class.java,
                shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        idleUntil()

        make.findViewById<View>(R.id.muSupply)!!.performClick()
        pick<CustomersActivity>(make) { clickText(it.window.decorView, "华东钢材") }
        clickText(make.window.decorView, "+ 添加产品")
        pick<AddMaterialActivity>(make) {
            clickText(it.window.decorView, "P-1001 | 不锈钢法兰")
            // the ticked material's quantity is entered on its row
            it.findViewById<NCNumberView>(com.minovia.nccomponents.R.id.numberView)!!.number = 10.0
            it.findViewById<View>(com.minovia.nccomponents.R.id.btnConfirm)!!.performClick()
        }
        idleUntil { shownTexts(make.window.decorView).contains("￥1,000.00") }
        make.findViewById<View>(R.id.muDeliveryTime)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 5, 20) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil()
        shadowOf(make).clickMenuItem(R.id.action_complete)
        idleUntil { requests.any { it.path == "/api/procurement/createProcurementOrder" } }

        val body = form("/api/procurement/createProcurementOrder")
        assertEquals(listOf("21", "1", "2024-06-20"), listOf(body["customerId"], body["approvalProcessId"], body["deadLine"]))
        val product = JSONArray(body["products"]).getJSONObject(0)
        assertEquals(listOf("101", "10.0", "100", "13"), listOf("itemId", "quantity", "price", "taxRate").map { product.get(it).toString() })
        assertEquals(Activity.RESULT_OK, shadowOf(make).resultCode)
    }

    @Test
    fun p4_editsTheOrderFromTheDetailMenu() {
        answer("GET", "/api/user-center/system-config/extendedField", "[]")
        answer("GET", "/api/item/itemsupplier/defaults", "[]")
        answer("POST", "/api/inventory/item/inventory", "[]")
        val detail = openDetail()
        popupAction(detail, R.id.edit)
        // the order's product has no attributes; on a device the extras are parcelled
        val edit = Robolectric.buildActivity(RedactProcurementActivity::class.java,
                parcelled(shadowOf(detail).nextStartedActivityForResult.intent)).setup().get()
        idleUntil { shownTexts(edit.window.decorView).contains("P-1001|不锈钢法兰") }
        assertTrue(shownTexts(edit.window.decorView).containsAll(listOf("编辑采购单", "华东钢材", "月结30天")))

        edit.findViewById<ProcurementItemView>(R.id.muDeliveryTime)!!.setTimeText("2024-06-30")
        shadowOf(edit).clickMenuItem(R.id.action_complete)
        idleUntil { requests.any { it.path == "/api/procurement/modifyProcurementOrder" } }
        val body = form("/api/procurement/modifyProcurementOrder")
        assertEquals(listOf("1", "21", "1", "2024-06-30", "0"), listOf("procurementOrderId", "customerId", "payConditionId",
                "deadLine", "hasMoreDeadLine").map { body[it] })
        val product = JSONArray(body["products"]).getJSONObject(0)
        assertEquals(listOf("101", "101", "10"), listOf("itemId", "id", "quantity").map { product.get(it).toString() })
    }

    @Test
    fun p4_editsAnOrderThatHasNoSpecialPrice() {
        answer("GET", "/api/user-center/system-config/extendedField", "[]")
        answer("GET", "/api/item/itemsupplier/defaults", "[]")
        answer("POST", "/api/inventory/item/inventory", "[]")
        val detail = openDetail(detailJson().replace(""""specialPrice":0,""", ""))
        popupAction(detail, R.id.edit)
        val edit = Robolectric.buildActivity(RedactProcurementActivity::class.java,
                parcelled(shadowOf(detail).nextStartedActivityForResult.intent)).setup().get()
        idleUntil { shownTexts(edit.window.decorView).contains("P-1001|不锈钢法兰") }
        assertTrue(shownTexts(edit.window.decorView).containsAll(listOf("编辑采购单", "华东钢材", "月结30天")))
    }

    @Test
    fun p5_detailShowsTheOrderAndSharesALinkAndLogs() {
        val detail = openDetail()
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("华东钢材", "待主管审批", "月结30天",
                "李四 138\n江苏苏州吴中工业路8号", "加急", "P-1001 | 不锈钢法兰", "0/10件", "运费", "￥30.00", "月底前送达")))

        answer("GET", "/api/procurement/share", "\"k123\"")
        popupAction(detail, R.id.share)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "复制链接")
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals(server.url("/").toString() + "index/share/#/procurementMobile/k123", clip)

        answer("GET", "/api/operationLog/getOperationLogs", """[{"operator":"王五","operationLog":"创建了采购单","operationTime":"2024-06-01 09:30:00"}]""")
        popupAction(detail, R.id.log)
        val logs = Robolectric.buildActivity(LogsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idleUntil()
        val url = request("GET", "/api/operationLog/getOperationLogs").requestUrl!!
        assertEquals(listOf("1", "3"), listOf(url.queryParameter("orderId"), url.queryParameter("type")))
        assertTrue(shownTexts(logs.window.decorView).containsAll(listOf("创建了采购单", "王五", "06-01 09:30")))
    }

    @Test
    fun p6_auditsTheOrderFromTheDetail() {
        val detail = openDetail()
        answer("PUT", "/api/procurement/process/audit", "null")
        clickText(detail.window.decorView, "审核")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(shownTexts(dialog.window!!.decorView).contains("主管审批"))
        dialog.findViewById<View>(com.jaltero.newcore.R.id.okBtn)!!.performClick()
        idleUntil { requests.any { it.method == "PUT" } }
        val body = org.json.JSONObject(request("PUT", "/api/procurement/process/audit").body.readUtf8())
        assertEquals(listOf(1, 31, 1), listOf(body.getInt("orderId"), body.getInt("nodeId"), body.getInt("approvalOperateType")))
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun p7_receiveSelectionHandsTheLinesToTheFlutterPage() {
        answer("GET", "/api/receive/receiveRecord/v1", """{"toReceive":[{"orderProductId":11,"itemId":"101","quantity":10,
            "receiveQuantity":4,"deadLine":"2024-06-20"}],"products":{"101":{"itemId":"101","rootItemId":"R101",
            "name":"不锈钢法兰","code":"P-1001","unit":"件"}}}""")
        val detail = openDetail(detailJson(status = 2))
        clickText(detail.window.decorView, "收货")
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(shownTexts(sheet).toString(), shownTexts(sheet).containsAll(listOf("P-1001 | 不锈钢法兰", "已申请/总数：4/10件", "6")))
        clickText(sheet, "收货")
        assertEquals("请选择要收货的产品", ShadowToast.getTextOfLatestToast())

        sheet.findViewById<NCCheckBox>(R.id.rbSelectAll)!!.isChecked = true
        clickText(sheet, "收货")
        val receive = shadowOf(detail).nextStartedActivityForResult.intent
        val route = receive.getStringExtra("route")!!
        val params = JSONArray(route.substringAfter("params=")).getJSONObject(0)
        assertTrue(route, route.startsWith("ncflutter://newcore/procurement_material_order/createProcurementInOrder?"))
        assertEquals(listOf("101", "PO-001", "21", "10.0", "4.0"),
                listOf("itemId", "procurementNo", "supplierId", "quantity", "appliedQty").map { params.get(it).toString() })

        // the page's receipt made, the sheet closes and the detail reloads
        val loads = requests.count { it.path!!.startsWith("/api/procurement/procurementOrderDetail") }
        shadowOf(detail).receiveResult(receive, Activity.RESULT_OK, Intent())
        idleUntil { requests.count { it.path!!.startsWith("/api/procurement/procurementOrderDetail") } > loads }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun p7_untickingOneLineAfterSelectAllKeepsTheOtherLine() {
        answer("GET", "/api/receive/receiveRecord/v1", """{"toReceive":[{"orderProductId":11,"itemId":"101","quantity":10,
            "receiveQuantity":4,"deadLine":"2024-06-20"},{"orderProductId":12,"itemId":"102","quantity":5,
            "receiveQuantity":0,"deadLine":"2024-06-20"}],"products":{"101":{"itemId":"101","rootItemId":"R101",
            "name":"不锈钢法兰","code":"P-1001","unit":"件"},"102":{"itemId":"102","rootItemId":"R102",
            "name":"镀锌螺栓","code":"P-1002","unit":"件"}}}""")
        val detail = openDetail(detailJson(status = 2))
        clickText(detail.window.decorView, "收货")
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        sheet.findViewById<NCCheckBox>(R.id.rbSelectAll)!!.isChecked = true
        clickText(sheet, "P-1001 | 不锈钢法兰")
        clickText(sheet, "收货")
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        val route = shadowOf(detail).nextStartedActivityForResult.intent.getStringExtra("route")!!
        val params = JSONArray(route.substringAfter("params="))
        assertEquals(listOf("102"), (0 until params.length()).map { params.getJSONObject(it).getString("itemId") })
    }
}
