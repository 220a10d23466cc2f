package com.jaltero.modules.procedure

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.jaltero.MockBackendTest
import com.jaltero.ncbase.utils.getSearchHistory
import com.jaltero.ncui.list.NCListView
import com.jaltero.newcore.R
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

/** E1: device list with filters, search and delete, as the menu screen opens it (DeviceListActivity.newIntent). */
@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest : MockBackendTest() {

    /**
     * Depth-first search for a TextView whose text equals text exactly. Returns the first match,
     * or null.
     */
    private fun findText(root: View, text: String): TextView? = when (root) {
        is TextView -> root.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun e1_listsDevicesDeletesOneAndSearches() {
        // The second device has no moduleId and no procedures.
        answer("GET", "/api/wip/machines", """[{"id":1,"name":"数控车床01","moduleId":"M-1","machineStatus":1,
            "auditStatus":4,"moduleConnectStatus":2,"procedures":[{"id":7,"name":"车削"}]},
            {"id":2,"name":"铣床02","machineStatus":2,"auditStatus":1,"moduleConnectStatus":0,"procedures":[]}]""")
        answer("GET", "/api/wip/machines/procedures", """[{"id":7,"name":"车削"}]""")
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java,
                DeviceListActivity.newIntent(context)).setup().get()
        idleUntil()

        val texts = shownTexts(activity.window.decorView)
        // These labels come from the devices' numeric status fields, not from text in the answer.
        assertTrue(texts.containsAll(listOf("数控车床01", "车削", "启用", "连接成功", "铣床02", "停用", "待审核", "未启用")))

        // the device status tab filters the list
        activity.requireViewById<ViewGroup>(R.id.tabFilterHeader).getChildAt(1).performClick()
        // This is the popup opened by the second tab of the filter header, the device status
        // filter.
        val statuses = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Lays the popup out so findText can see its rows.
        shownTexts(statuses)
        (findText(statuses, "停用")!!.parent as View).performClick()
        idleUntil()
        // The click goes to the label's parent row. 停用 is sent as status id 2, matching
        // machineStatus 2 in the data.
        assertEquals("2", request("GET", "/api/wip/machines").requestUrl!!.queryParameter("machineStatusId"))

        // delete the second device after confirming
        val list = activity.requireViewById<NCListView>(R.id.ncListView).recyclerView()
        list.getChildAt(1).requireViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil()
        // The delete sends the second device's id as machine_id in the query.
        assertEquals("/api/machines?machine_id=2", request("DELETE", "/api/machines").path)
        assertEquals("删除设备成功", ShadowToast.getTextOfLatestToast())
        // Three list loads: the first, the status filter, and the reload after the delete.
        assertEquals(3, requests.count { it.path!!.startsWith("/api/wip/machines?") }) // reloaded

        // the search screen searches by name and keeps the search in its history
        shadowOf(activity).clickMenuItem(R.id.search)
        val searchIntent = shadowOf(activity).nextStartedActivity
        assertEquals(SearchMachineActivity::class.java.name, searchIntent.component!!.className)
        val search = Robolectric.buildActivity(SearchMachineActivity::class.java, searchIntent).setup().get()
        search.requireViewById<SearchView>(R.id.searchView).setQuery("车床", true)
        idleUntil()
        assertEquals("车床", request("GET", "/api/wip/machines").requestUrl!!.queryParameter("name"))
        // The query is kept under the "machine" history key.
        assertEquals(listOf("车床"), getSearchHistory(context, "machine"))
        assertTrue(shownTexts(search.window.decorView).contains("数控车床01"))
    }
}
