package com.jaltero.activity.chart

import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.jaltero.MockBackendTest
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D1 and D4: the statistics and web report screens, started with the extras the menu screen gives them. */
@RunWith(RobolectricTestRunner::class)
class ChartActivityTest : MockBackendTest() {
    @Test
    fun d1_orderStatisticsShowTheSumsAndDrawTheCharts() {
        val months = (1..12).joinToString(",") { "${it * 1000}" }
        answer("GET", "/api/statistic/indexPage", """{"orderPorderStatistic":{"oUnfinishQuantity":12,"oExpireQuantity":2,
            "oExpireIn3daysQuantity":3,"oCurrentMonth":152000.5,"oCurrentSeason":420000,"oCurrentYear":1250000,
            "oLast90dList":[],"oLast12mList":[$months]}}""")
        val activity = Robolectric.buildActivity(ChartActivity::class.java, Intent(context, ChartActivity::class.java)
                .putExtra("type", 1).putExtra("title", "订单统计")).setup().get()
        // Waits until the pie view can be found.
        idleUntil { activity.findViewById<View>(R.id.pie_webview) != null }
        // Sums are shown with ￥ and two decimals: 152000.5 shows as ￥152000.50, and 420000 as
        // ￥420000.00.
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("订单统计", "12",
                "￥152000.50", "￥420000.00", "￥1250000.00")))

        // chart.html loaded: the pie splits the open orders into on time / overdue / due in 3 days
        val pie = activity.requireViewById<WebView>(R.id.pie_webview)
        assertEquals("file:///android_asset/chart.html", shadowOf(pie).lastLoadedUrl)
        // Robolectric does not run the page, so page-finished is called by hand. The activity then
        // loads its javascript: call.
        shadowOf(pie).webViewClient.onPageFinished(pie, "file:///android_asset/chart.html")
        assertTrue(shadowOf(pie).lastLoadedUrl.startsWith("javascript:createChart('pie'"))
        // 7 is on time: 12 open minus 2 overdue minus 3 due within 3 days.
        assertTrue(shadowOf(pie).lastLoadedUrl.endsWith("'order', [7,2,3]);"))

        // the 12 months filter draws the 12 monthly sums
        val line = activity.requireViewById<WebView>(R.id.line_webview)
        activity.requireViewById<View>(R.id.filter_btn3).performClick()
        // Whole sums are passed as doubles, so 1000 is drawn as 1000.0.
        assertTrue(shadowOf(line).lastLoadedUrl.contains("'order', [1000.0,2000.0,3000.0,4000.0,5000.0,6000.0,7000.0,8000.0,9000.0,10000.0,11000.0,12000.0],"))
        assertTrue(activity.requireViewById<View>(R.id.filter_btn3).isSelected)
    }

    @Test
    fun d4_webReportOpensTheMenuUrlWithTheSessionCookie() {
        val url = server.url("/report/daily").toString()
        NCCookieManager.getInstance(context).setCookies(listOf(mapOf("SESSION" to "s-9"))) // as the login stores it
        val activity = Robolectric.buildActivity(WebChartActivity::class.java, Intent(context, WebChartActivity::class.java)
                .putExtra("title", "生产日报").putExtra("url", url)).setup().get()
        assertEquals("生产日报", activity.supportActionBar!!.title)
        assertEquals(url, shadowOf(activity.requireViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // The WebView's CookieManager carries the session for the server host before the report
        // loads.
        assertTrue(CookieManager.getInstance().getCookie(server.url("/").toString()).contains("SESSION=s-9"))
        // Cleared so later tests in the sandbox do not start with this session.
        NCCookieManager.getInstance(context).clearCookies()
    }
}
