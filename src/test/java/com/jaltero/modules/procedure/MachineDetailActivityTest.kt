package com.jaltero.modules.procedure

import android.view.View
import com.jaltero.MockBackendTest
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** E2: device detail (opened by the device list with MachineDetailActivity.newIntent) with audit and operation log. */
@RunWith(RobolectricTestRunner::class)
class MachineDetailActivityTest : MockBackendTest() {

    /**
     * The detail's current values sit beside "after", the changed ones. For example, the
     * procedures after are shown joined with "；".
     */
    private fun detail(audit: Int) = """{"id":2,"name":"铣床02","audit":$audit,"machine_state":2,"moduleConnectStatus":false,
        "moduleId":"M-2","procedures":[{"procedure_id":3,"procedure_name":"铣削"}],
        "log":[{"operator":"张伟","operationTime":"03-02 14:00","operationLog":"修改设备"}],
        "rejectInfo":[{"person":"李娜","time":"03-01 16:00","reason":"工序不全"}],
        "after":{"id":2,"name":"铣床02","machine_state":1,"moduleId":"M-2",
            "procedures":[{"procedure_id":3,"procedure_name":"铣削"},{"procedure_id":4,"procedure_name":"钻孔"}]}}"""

    @Test
    fun e2_approvesTheAuditAndShowsTheOperationLog() {
        answer("GET", "/api/machine/2", detail(2))
        val activity = Robolectric.buildActivity(MachineDetailActivity::class.java,
                MachineDetailActivity.newIntent(context, 2)).setup().get()
        idleUntil()
        val texts = shownTexts(activity.window.decorView)
        // moduleConnectStatus false is shown as 连接失败; machine_state 2 and after's 1 give 停用 and
        // 启用.
        assertTrue(texts.containsAll(listOf("铣床02", "待审核", "连接失败", "停用", "启用", "铣削", "铣削；钻孔", "李娜", "工序不全")))

        answer("POST", "/api/machines/auditing", "null")
        // The detail is answered again with audit 4 for the reload after approval.
        answer("GET", "/api/machine/2", detail(4))
        activity.requireViewById<View>(R.id.btnAccess).performClick()
        idleUntil()
        // The audit body is form-encoded and holds only machine_id.
        assertEquals("machine_id=2", request("POST", "/api/machines/auditing").body.readUtf8())
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast())
        // The detail loads once on open and again after the audit.
        assertEquals(2, requests.count { it.path == "/api/machine/2" })
        // With audit 4 the audit bar is hidden.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.auditView).visibility)

        // the log item of the action menu opens the operation log with the detail's log
        MachineDetailActivityOnOptionsItemSelectedClosure(activity).invoke(RoboMenuItem(R.id.log))
        // The menu is driven through the closure with a fake item. No request is answered for the
        // log screen, so its entries must come from the intent.
        val logIntent = shadowOf(activity).nextStartedActivity
        val log = Robolectric.buildActivity(MachineOperationLogActivity::class.java, logIntent).setup().get()
        assertTrue(shownTexts(log.window.decorView).containsAll(listOf("张伟", "03-02 14:00", "修改设备")))
    }
}
