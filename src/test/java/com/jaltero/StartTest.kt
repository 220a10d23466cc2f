package com.jaltero

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltero.activity.ZXingActivity
import com.jaltero.modules.procedure.DeviceListActivity
import com.jaltero.modules.user.LoginNewActivity
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.auth.clearCookie
import com.jaltero.ncbase.auth.setCookie
import com.jaltero.ncbase.network.initRetrofit
import com.jaltero.newcore.R
import com.jaltero.newcore.c2.flutter.NCMFlutterActivity
import com.minovia.materials.ui.MTMaterialListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** S1-S4, S9: launcher -> login -> main screen -> its tabs, menu items and scan dispatch, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class StartTest : MockBackendTest() {
    /**
     * staffId 7 is the id the splash fetches from /api/staffs/7. companyName is the text the title
     * and welcome assertions expect.
     */
    private val user = """{"id":"u-1","tenantID":"t-1","staffId":7,"staffName":"张伟","companyName":"示例制造",
        "channels":["staff_7"],"paid_type":1}"""

    @Before
    fun seed() {
        // Each test starts without a session, so the first splash in s1 goes to login.
        clearCookie(context)
        answer("POST", "/api/user-center/auth", user)
        answer("GET", "/api/staffs/7", """{"id":7,"name":"张伟","headPortrait":null}""")
        answer("GET", "/api/mobile-center/task", """[{"alias":"procedure_task","quantity":3,"mappingVersion":"1.0"}]""")
        answer("GET", "/api/msg/remind", "2")
        answer("GET", "/api/user-center/system-config", """{"permissions":[10301001]}""")
        answer("GET", "/api/stats", """[{"name":"订单报表","alias":"order_stat","uri":"/stats/order"}]""")
        // tool_management is served but is expected to be absent from the menu in s4. The order
        // item's mapping version 1.3 is above the 1.2 the app accepts, which makes the dialog in
        // s4.
        answer("GET", "/api/mobile-center/menu", """[{"moduleName":"生产","list":[
            {"name":"设备维护","alias":"machine","mappingVersion":"1.0"},{"name":"物料管理","alias":"products","mappingVersion":"1.1"},
            {"name":"订单","alias":"order","mappingVersion":"1.3"},{"name":"工具","alias":"tool_management","mappingVersion":"1.0"}]}]""")
    }

    /**
     * Takes the next started intent, checks its target class and starts that activity with that
     * same intent.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Logs in, opens the main screen and lets its startup requests finish.
     */
    private fun loggedInMain(): NCMainActivity {
        var done = false
        User.login(context, "admin", "admin123") { ok, _ -> done = ok }
        idleUntil { done }
        val main = Robolectric.buildActivity(NCMainActivity::class.java, NCMainActivity.newIntent(context)).setup().get()
        idleUntil()
        // Otherwise the permission request would be the next started activity seen by a test.
        shadowOf(main).clearNextStartedActivities() // the permission request
        return main
    }

    @Test
    fun s1_splashOpensLoginWithoutSessionAndMainWithOne() {
        val splash = Robolectric.buildActivity(WelcomeNewActivity::class.java).setup().get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null } // after 2 s
        assertEquals(LoginNewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        var done = false
        User.login(context, "admin", "admin123") { ok, _ -> done = ok }
        idleUntil { done }
        // With a session cookie present, the splash goes to the main screen instead of login.
        setCookie(context, "SESSION=s-1")
        val again = Robolectric.buildActivity(WelcomeNewActivity::class.java).setup().get()
        assertEquals("示例制造\n欢迎回到示例应用", again.requireViewById<TextView>(R.id.tvWelcomeTitle).text.toString())
        idleUntil { shadowOf(again).peekNextStartedActivity() != null }
        // The splash with a session fetches the logged-in staff record, id 7.
        assertEquals("/api/staffs/7", request("GET", "/api/staffs/7").path)
        next(again, NCMainActivity::class.java)
    }

    @Test
    fun s2_loginChecksTheFieldsThenReachesTheMainScreen() {
        val login = Robolectric.buildActivity(LoginNewActivity::class.java, LoginNewActivity.newIntent(context)).setup().get()
        idleUntil()
        // debug builds: the server list's first entry is taken as the endpoint
        assertEquals("服务器：http://localhost:8080/", login.requireViewById<TextView>(R.id.host_text).text.toString())
        // The host text is read first. The endpoint is then moved to the mock server so the login
        // reaches it.
        initRetrofit(context, server.url("/").toString())

        login.requireViewById<EditText>(R.id.etLoginName).setText("admin")
        login.requireViewById<View>(R.id.btLogin).performClick()
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast())
        // With a field empty, only the toast appears and no auth request is sent.
        assertTrue(requests.none { it.path!!.startsWith("/api/user-center/auth") })

        login.requireViewById<EditText>(R.id.etPassWord).setText("admin123")
        // Advances the main looper by 1 s so the first click's debounce ends and the second click
        // is handled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        login.requireViewById<View>(R.id.btLogin).performClick()
        idleUntil { login.isFinishing }
        next(login, NCMainActivity::class.java)
        assertEquals("admin", User.lastLoginName(context))
    }

    @Test
    fun s3_mainScreenShowsTabsAndBadges() {
        val main = loggedInMain()
        assertEquals("示例制造", main.supportActionBar!!.title)
        val nav = main.requireViewById<BottomNavigationView>(R.id.navigation)
        val items = nav.getChildAt(0) as BottomNavigationMenuView
        // The badge is the item view's last child.
        fun badge(i: Int) = (items.getChildAt(i) as BottomNavigationItemView).let { it.getChildAt(it.childCount - 1) }
        assertEquals(View.VISIBLE, badge(0).visibility)
        assertEquals(View.VISIBLE, badge(2).visibility)
        // task tab: the counted row
        assertTrue(shownTexts(main.window.decorView).containsAll(listOf("工序作业", "3")))
        nav.selectedItemId = R.id.navigation_my
        idleUntil()
        // Choosing the my item moves the pager to page 2.
        assertEquals(2, main.requireViewById<ViewPager>(R.id.viewPager).currentItem)
        assertTrue(shownTexts(main.window.decorView).containsAll(listOf("张伟", "示例制造", "退出登录")))
    }

    @Test
    fun s4_menuShowsWhitelistedItemsAndOpensThem() {
        val main = loggedInMain()
        main.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idleUntil()
        val grid = main.requireViewById<RecyclerView>(R.id.grid_recycler_view)
        val texts = shownTexts(grid)
        // The statistics row comes before the menu modules. The order item is listed despite its
        // version, which is checked only on click.
        assertEquals(listOf("统计模块", "订单报表", "生产", "设备维护", "物料管理", "订单"), texts)
        // Treats the index in the shown texts as the child index. This holds only while each grid
        // child shows exactly one text.
        fun click(name: String) = grid.getChildAt(texts.indexOf(name)).performClick()

        click("设备维护")
        assertEquals(DeviceListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        click("物料管理") // ARouter /material/MaterialListActivity
        // The ARouter path resolves only after the main looper idles.
        idleUntil()
        assertEquals(MTMaterialListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        click("订单") // needs mapping version <= 1.2
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("当前版本过低，不支持此功能，请升级", dialog.requireViewById<TextView>(android.R.id.message).text.toString())
        // The too-low dialog stops the launch, so nothing starts.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun s9_scanResultsOpenTheirScreens() {
        val main = loggedInMain()
        // Opens the scanner from the menu, feeds it the result and returns what the main screen
        // starts, or null if nothing.
        fun scanned(content: String): Intent? {
            shadowOf(main).clickMenuItem(R.id.mainScan)
            val scan = shadowOf(main).nextStartedActivity
            assertEquals(ZXingActivity::class.java.name, scan.component!!.className)
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("content", content))
            idleUntil()
            return shadowOf(main).nextStartedActivity
        }

        assertNull(scanned("SP|R101|P-1001|1|件")) // a product label (also "SP|"), not a bin: nothing opens, no crash
        assertEquals(12, scanned("SP|12")!!.getIntExtra("warehouseBinId", 0)) // ARouter /inventory/InventoryLocationInfoActivity
        assertEquals("com.jaltero.modules.inventory.InventoryHostActivity", scanned("TASK|PM|1|M-01")!!.component!!.className)
        // Seven pipe-separated fields go to the Flutter route unchanged, pipes included.
        val flutter = scanned("a|b|c|d|e|f|g")!!
        assertEquals(NCMFlutterActivity::class.java.name, flutter.component!!.className)
        assertEquals("ncflutter://newcore/production/process_flow?result=a|b|c|d|e|f|g", flutter.getStringExtra("route"))
        // Content without a pipe starts nothing and shows only a toast.
        scanned("12345")
        assertEquals("该产品二维码不包含批量信息", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }
}
