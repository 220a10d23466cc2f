package com.jaltero.modules.dashboard

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.jaltero.MockBackendTest
import com.jaltero.newcore.R
import com.jaltero.util.getCurDateStr
import com.jaltero.util.getMondayOrSunday
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** D2 and D3: the inventory analysis and quality report screens, started as the menu screen starts them. */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest : MockBackendTest() {

    @Test
    fun d2_inventoryAnalysisOpensTheOverstockDetail() {
        val url = server.url("/stats/inventory").toString()
        val activity = Robolectric.buildActivity(InventoryStatisticActivity::class.java,
                InventoryStatisticActivity.newIntent(context, "库存分析", url)).setup().get()
        val web = activity.requireViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals("库存分析", activity.supportActionBar!!.title)

        // the page's detail link opens the overstock materials
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "js://webview?type=detail"))
        val detailIntent = shadowOf(activity).nextStartedActivity
        // The answer is registered before the detail screen is built, because that screen requests
        // the list when it starts.
        answer("POST", "/api/inventory/overStockMateriel", """[{"itemId":"i1","code":"M001","name":"轴承","inventoryCost":1200.5}]""")
        val detail = Robolectric.buildActivity(StockMaterialDetailActivity::class.java, detailIntent).setup().get()
        idleUntil()
        // inventoryCost 1200.5 is shown with a ￥ prefix.
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("M001", "轴承", "￥1200.5")))
        // The request body is form-encoded. Prefixing it with a dummy URL lets HttpUrl parse it as
        // a query string.
        val form = HttpUrl.get("http://x/?" + request("POST", "/api/inventory/overStockMateriel").body.readUtf8())
        // The first page starts at 0, holds 30 rows, and is sorted by overStockDays in descending
        // order.
        assertEquals(listOf("0", "desc", "overStockDays", "0", "30"),
                listOf("inventoryType", "sortOrder", "sortType", "start", "length").map { form.queryParameter(it) })
    }

    @Test
    fun d3_qualityReportFollowsTheProcedureAndTimeFilters() {
        answer("GET", "/api/procedures/data/data-auth", """[{"id":5,"procedureName":"装配"},{"id":6,"procedureName":"质检"}]""")
        val url = server.url("/stats/quality").toString()
        val activity = Robolectric.buildActivity(QualityReportActivity::class.java, Intent(context, QualityReportActivity::class.java)
                .putExtra("title", "质量看板").putExtra("url", url)).setup().get()
        idleUntil()
        assertEquals("质量看板", activity.supportActionBar!!.title)
        val web = activity.requireViewById<WebView>(R.id.webview)
        // the first procedure and this week
        assertEquals("$url?procedureId=5&start_time=${getMondayOrSunday(1)}&end_time=${getMondayOrSunday(2)}", shadowOf(web).lastLoadedUrl)
        assertEquals("装配", activity.requireViewById<TextView>(R.id.tvProcedureName).text.toString())

        // time filter: today
        activity.requireViewById<View>(R.id.timeFilter).performClick()
        val times = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        times.requireViewById<View>(R.id.state1).performClick()
        times.requireViewById<View>(R.id.procurement_state_ok_btn).performClick()
        val today = getCurDateStr()
        assertEquals("$url?procedureId=5&start_time=$today&end_time=$today", shadowOf(web).lastLoadedUrl)
        assertEquals("今天", activity.requireViewById<TextView>(R.id.tvTime).text.toString())

        // procedure filter: 质检
        activity.requireViewById<View>(R.id.procedureNameFilter).performClick()
        val procedures = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        shownTexts(procedures)
        val list = procedures.requireViewById<View>(R.id.refresh_recycler_view)
                .requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // The second procedure row is id 6. The time filter chosen earlier (today) is kept in the
        // reloaded URL.
        list.getChildAt(1).performClick()
        assertEquals("$url?procedureId=6&start_time=$today&end_time=$today", shadowOf(web).lastLoadedUrl)
        assertEquals("质检", activity.requireViewById<TextView>(R.id.tvProcedureName).text.toString())
    }
}
