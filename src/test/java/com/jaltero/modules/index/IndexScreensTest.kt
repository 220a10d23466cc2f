package com.jaltero.modules.index

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.MockBackendTest
import com.jaltero.activity.my.ModifyPwdActivity
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.auth.getCookie
import com.jaltero.ncbase.auth.setCookie
import com.jaltero.newcore.R
import com.jaltero.newcore.c2.flutter.NCMFlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** S5-S8: the task and my tabs, messages and the password screen, started as the main screen starts them. */
@RunWith(RobolectricTestRunner::class)
class IndexScreensTest : MockBackendTest() {

    /**
     * The fragment is added to a bare FragmentActivity with commitNow, so its view exists by the
     * time it is returned.
     */
    private fun <F : androidx.fragment.app.Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil()
        return fragment
    }

    @Test
    fun s5_taskRowsShowCountsAndOpenTheirPages() {
        // A quantity of 120 is shown as "99+". The mappingVersion entry belongs to qc_tasks, the
        // row clicked below.
        answer("GET", "/api/mobile-center/task", """[{"alias":"qc_tasks","quantity":120,"mappingVersion":"1.0"},
            {"alias":"procedure_task","quantity":0}]""")
        val tasks = host(IndexTaskFragment())
        val root = tasks.requireView()
        assertEquals(View.GONE, root.requireViewById<View>(R.id.itemProductionTask).visibility)
        assertTrue(shownTexts(root).containsAll(listOf("品质检验", "99+")))
        root.requireViewById<View>(R.id.itemQcTask).performClick()
        idleUntil()
        // The page is started from the application context, so it is read from the application's
        // shadow.
        val page = shadowOf(tasks.requireActivity().application).nextStartedActivity
        assertEquals(NCMFlutterActivity::class.java.name, page.component!!.className)
        assertEquals("ncflutter://newcore/inspection/inspectionTask", page.getStringExtra("route"))
    }

    @Test
    fun s6_myTabShowsTheUserAndLogsOut() {
        // A remind answer of 1 is what makes the message dot visible.
        answer("GET", "/api/msg/remind", "1")
        var done = false
        answer("POST", "/api/user-center/auth", """{"staffId":7,"staffName":"张伟","companyName":"示例制造","channels":["staff_7"]}""")
        User.login(context, "admin", "admin123") { ok, _ -> done = ok }
        idleUntil { done }
        // A cookie is set so the logout can be seen clearing it to "".
        setCookie(context, "SESSION=s-1")
        val my = host(IndexMyFragment())
        assertTrue(shownTexts(my.requireView()).containsAll(listOf("张伟", "示例制造")))
        assertEquals(View.VISIBLE, my.requireView().requireViewById<View>(R.id.messageNotify).visibility)

        val sent = mutableListOf<String>()
        // The receiver is registered before the click, so the logout broadcast is caught.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { sent.add(i.action!!) }
        }, IntentFilter("newcore.action.logout"))
        my.requireView().requireViewById<View>(R.id.logoutBtn).performClick()
        idleUntil()
        assertEquals(listOf("newcore.action.logout"), sent)
        assertEquals("", getCookie(context))
        assertTrue(my.requireActivity().isFinishing)
    }

    @Test
    fun s7_messagesAreListedReadAndOpened() {
        answer("GET", "/api/msg", """[{"id":1,"status":0,"title":"领料","content":"工单WO-1待领料","create_time":"2024-05-01",
            "msg_type":"REQUEST_MATERIAL_TASK","user_object":{"workOrderProcedureId":5}},{"id":2,"status":1,"title":"通知","content":"-"}]""")
        val list = Robolectric.buildActivity(MessageActivity::class.java, MessageActivity.newIntent(context)).setup().get()
        idleUntil()
        // The first page of messages is requested with start 0 and length 30.
        assertEquals("/api/msg?start=0&length=30", request("GET", "/api/msg").path)
        assertTrue(shownTexts(list.window.decorView).containsAll(listOf("领料", "工单WO-1待领料", "通知")))

        // edit mode: select the first message and mark it read
        shadowOf(list).clickMenuItem(R.id.all)
        assertEquals(View.VISIBLE, list.requireViewById<View>(R.id.actionView).visibility)
        firstRow(list).performClick()
        list.requireViewById<View>(R.id.readBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil()
        // Only the selected message (id 1) is marked read, sent as a JSON body.
        assertEquals("""{"messageIds":[1]}""", request("POST", "/api/msg/batchRead").body.readUtf8())
        assertEquals(View.GONE, list.requireViewById<View>(R.id.actionView).visibility)

        // the detail jumps to the message's page
        firstRow(list).performClick()
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idleUntil()
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("领料", "工单WO-1待领料")))
        detail.requireViewById<View>(R.id.goBtn).performClick()
        idleUntil()
        val page = shadowOf(detail.application).nextStartedActivity
        // The route is built from user_object.workOrderProcedureId (5), with gotoUpdate=0.
        assertEquals("ncflutter://newcore/production/procedureDetail?workOrderProcedureId=5&gotoUpdate=0", page.getStringExtra("route"))
    }

    /**
     * refreshRecyclerView wraps the list, so the first RecyclerView inside it is found depth-first
     * and its first row returned.
     */
    private fun firstRow(list: MessageActivity): View {
        fun find(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        return find(list.requireViewById(R.id.refreshRecyclerView))!!.getChildAt(0)!!
    }

    @Test
    fun s8_passwordIsCheckedThenSent() {
        val screen = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        screen.requireViewById<EditText>(R.id.old_pwd_et).setText("old")
        screen.requireViewById<EditText>(R.id.new_pwd_et).setText("new1")
        screen.requireViewById<EditText>(R.id.new_pwd_again_et).setText("new2")
        // The two new passwords differ (new1/new2), so the screen answers with a toast.
        screen.requireViewById<View>(R.id.confirm).performClick()
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast())
        idleUntil()

        screen.requireViewById<EditText>(R.id.new_pwd_again_et).setText("new1")
        screen.requireViewById<View>(R.id.confirm).performClick()
        idleUntil { screen.isFinishing }
        // The change is sent as a form body of oldPassword and newPassword only once both new
        // entries match.
        assertEquals("oldPassword=old&newPassword=new1", request("PUT", "/api/user-center/password").body.readUtf8())
    }
}
