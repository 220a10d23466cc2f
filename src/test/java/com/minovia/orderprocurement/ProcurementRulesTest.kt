package com.minovia.orderprocurement

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.minovia.orderprocurement.base.cmtCondition
import com.minovia.orderprocurement.base.computeFillQty
import com.minovia.orderprocurement.helper.ProcurementAuditHelper
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.procurement.model.ProductionCModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** Rules the purchase-order jobs rest on: currency totals (P5), minimum purchase quantities (P3), audit transitions (P6). */
@RunWith(RobolectricTestRunner::class)
class ProcurementRulesTest : ProcurementTestBase() {

    /**
     * Each call gets a new helper on a new activity, with an empty trailing lambda.
     */
    private fun helper() = ProcurementAuditHelper(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) {}

    private fun order(json: String) = Gson().fromJson(json, ProcurementDetailModel::class.java)

    /**
     * Fails if the latest dialog is not an AppCompat alert.
     */
    private fun alertMessage() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    /**
     * Presses the positive button, then lets the requests it triggered run.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil()
    }

    @Test
    fun foreignCurrencyTotalsShowTheOrderCurrencyAndTheConvertedBaseAmount() {
        val detail = openDetail(detailJson(currency = 2))
        shownTexts(detail.window.decorView) // the rows drawn first load the currency list
        idleUntil()
        val texts = shownTexts(detail.window.decorView)
        // products 1100 + freight 30 in dollars; base amounts at the order's exchange rate 7
        assertTrue(texts.toString(), texts.containsAll(listOf("$1,100.00", "￥7,700.00", "$1,130.00", "￥7,910.00", "$30.00", "￥210.00")))
        // The dollar total must never appear with the base sign and no conversion.
        assertFalse(texts.toString(), texts.contains("￥1,130.00"))
    }

    @Test
    fun minimumPurchaseQuantityAndPackSizeAreFilledUp() {
        // Minimum purchase 10 and pack size 5: the two BigDecimals that follow the codes.
        val info = ProductionCModel("R101", 21, "华东钢材", 3, 1, BigDecimal(10), BigDecimal(5), BigDecimal.ZERO)
        assertFalse(cmtCondition(info, BigDecimal(5)))           // below the minimum purchase
        assertFalse(cmtCondition(info, BigDecimal(12)))          // not a whole pack
        assertTrue(cmtCondition(info, BigDecimal(15)))
        // Without product info there is no rule to break.
        assertTrue(cmtCondition(null, BigDecimal.ONE))
        // this line 3 of 8 in total: up to the minimum 10; this line 7 of 12: up to the next pack, 15
        assertEquals(BigDecimal(5), computeFillQty(BigDecimal(3), info, BigDecimal(8)))
        assertEquals(BigDecimal(10), computeFillQty(BigDecimal(7), info, BigDecimal(12)))
    }

    @Test
    fun auditNeedsASupplierAndFinishingWarnsOfQuantityDifferences() {
        // A waiting order with no supplier is refused with a message before any request is made.
        helper().audit(order(detailJson(status = 1)).apply { customerName = null })
        assertEquals("选择供应商后才能审核", alertMessage())
        confirm()

        // Audited orders with batch audit: receiving 8 or 12 of the 10 ordered brings up a warning
        // before finishing.
        helper().audit(order(detailJson(status = 2, received = 8, allBatch = true)))
        assertTrue(alertMessage().contains("收货数小于采购数"))
        helper().audit(order(detailJson(status = 2, received = 12, allBatch = true)))
        assertTrue(alertMessage().contains("收货数大于采购数"))
        // Only the last warning is confirmed. Finishing posts the order id as a form field and
        // never calls the process audit endpoint.
        answer("POST", "/api/procurement/procurementOrderAuditFinish", "null")
        confirm()
        assertTrue(request("POST", "/api/procurement/procurementOrderAuditFinish").body.readUtf8().contains("procurementOrderId=1"))
        assertTrue(requests.none { it.path == "/api/procurement/process/audit" })
    }

    @Test
    fun rejectAndRevokeSendTheirOperationAndNode() {
        answer("PUT", "/api/procurement/process/audit", "null")
        helper().audit(order(detailJson(status = 1)))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(com.jaltero.newcore.R.id.refuseBtn)!!.performClick()
        dialog.findViewById<android.widget.EditText>(com.jaltero.newcore.R.id.reasonEt)!!.setText("价格过高")
        dialog.findViewById<View>(com.jaltero.newcore.R.id.okBtn)!!.performClick()
        idleUntil { requests.any { it.method == "PUT" } }
        var body = JSONObject(request("PUT", "/api/procurement/process/audit").body.readUtf8())
        // Node 31 is the pending node (status 0). Rejecting sends operate type 3 with the typed
        // reason.
        assertEquals(listOf("31", "3", "价格过高"), listOf("nodeId", "approvalOperateType", "auditMsg").map { body.get(it).toString() })

        // revoking goes back over the last passed node
        helper().revoke(order(detailJson(status = 1)))
        assertEquals("是否撤销【提交】的操作？", alertMessage())
        confirm()
        body = JSONObject(request("PUT", "/api/procurement/process/audit").body.readUtf8())
        // Revoking targets node 30, the last node with status 1, with operate type 2 and the
        // records kept.
        assertEquals(listOf("30", "2", "false"), listOf("nodeId", "approvalOperateType", "abandonRecords").map { body.get(it).toString() })
    }

    @Test
    fun overStockedMaterialsAreConfirmedBeforeTheAudit() {
        answer("GET", "/api/inventory/overStockMateriel/fetchSimpleInfo", """[{"itemId":"101","itemCode":"P-1001","itemName":"不锈钢法兰","quantity":40}]""")
        // Marks the product as over-stocked by inserting the flag after returnQty in the JSON.
        helper().audit(order(detailJson(status = 0).replace("\"returnQty\":0", "\"returnQty\":0,\"isOverStock\":true")))
        idleUntil()
        // The item ids are sent as a JSON array in a single query parameter.
        assertEquals("[\"101\"]", request("GET", "/api/inventory/overStockMateriel/fetchSimpleInfo").requestUrl!!.queryParameter("itemIds"))
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(shownTexts(sheet.window!!.decorView).containsAll(listOf("当前有1个物料存在呆滞库存，是否继续采购？", "P-1001", "40")))
        // Going on opens the usual audit dialog for the pending node.
        sheet.findViewById<View>(R.id.btnGoOn)!!.performClick()
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("主管审批"))
    }
}
