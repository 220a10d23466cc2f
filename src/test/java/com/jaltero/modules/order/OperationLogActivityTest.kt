package com.jaltero.modules.order

import android.app.Activity
import com.jaltero.MockBackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** O7: operation log (OperationLogActivity.newIntent(activity, orderId, 1) from the order detail's "操作日志"). */
@RunWith(RobolectricTestRunner::class)
class OperationLogActivityTest : MockBackendTest() {

    @Test
    fun o7_showsTheLogsOfTheOrder() {
        answer("GET", "/api/operationLog/getOperationLogs", """[{"operator":"张伟","operationTime":1709258400,
            "operationLogs":[{"type":"MODIFY","desc":"交货日期改为 2024-03-20","properties":["NEW_VALUE"]}]}]""")
        val caller = Robolectric.setupActivity(Activity::class.java)
        val activity = Robolectric.buildActivity(OperationLogActivity::class.java,
                OperationLogActivity.newIntent(caller, 7L, 1)).setup().get()
        // Waits first for the log request to go out, then idles again so its answer is parsed and
        // bound before the screen is read.
        idleUntil { requests.isNotEmpty() }
        idleUntil()
        val query = request("GET", "/api/operationLog/getOperationLogs").requestUrl!!
        // The query carries the order id and type given to newIntent, plus the first page: start
        // 0, length 30.
        assertEquals(listOf("7", "1", "0", "30"), listOf("orderId", "type", "start", "length").map { query.queryParameter(it) })
        val texts = shownTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("张伟") && texts.contains("交货日期改为 2024-03-20"))
    }
}
