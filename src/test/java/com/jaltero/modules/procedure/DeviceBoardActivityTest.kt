package com.jaltero.modules.procedure

import android.content.ClipData
import android.view.DragEvent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.jaltero.MockBackendTest
import com.jaltero.modules.procedure.views.MoveViewDialog
import com.jaltero.newcore.R
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** E4: device board (DeviceBoardActivity.newIntent from the device list's "设备看板"): groups, moves, drag. */
@RunWith(RobolectricTestRunner::class)
class DeviceBoardActivityTest : MockBackendTest() {

    /**
     * Only group 1's locations are served, matching the first page the board loads.
     */
    private fun openBoard(locations: String): DeviceBoardActivity {
        answer("GET", "/api/machines/groups", """[{"id":1,"name":"一车间","status":1},{"id":2,"name":"二车间","status":0}]""")
        answer("GET", "/api/machines/locations?groupId=1", locations)
        val activity = Robolectric.buildActivity(DeviceBoardActivity::class.java,
                DeviceBoardActivity.newIntent(context)).setup().get()
        idleUntil()
        shownTexts(activity.window.decorView) // lays out the pager: the first page loads its devices
        // Idles again so the devices the first page requested are bound.
        idleUntil()
        return activity
    }

    private fun grid(activity: DeviceBoardActivity): RecyclerView {
        shownTexts(activity.window.decorView)
        // The pager's first child is taken as the first page.
        return activity.requireViewById<ViewPager>(R.id.viewpager).getChildAt(0).requireViewById(R.id.rc_device)
    }

    /** Drags the item at from onto the item at to (the board starts a drag on a long click). */
    private fun drop(grid: RecyclerView, from: Int, to: Int) {
        // The source index travels as the clip's text, and the target is the view at index to.
        val clip = ClipData.newPlainText("postion", "$from")
        // The drag is replayed on the target as start, drop, end, in that order. Only the drop
        // carries the clip.
        for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED)) {
            grid.getChildAt(to).dispatchDragEvent(DragEvent.obtain(action, 0f, 0f, 0f, 0f, 0, null, null,
                    if (action == DragEvent.ACTION_DROP) clip else null, null, null, false))
        }
        idleUntil()
    }

    /**
     * The body is form-encoded. Reading it as the query of a placeholder URL lets queryParameter
     * decode each field.
     */
    private fun form(method: String, path: String) = HttpUrl.get("http://x/?" + request(method, path).body.readUtf8())

    @Test
    fun e4_showsTheGroupsMovesADeviceToAnotherGroupAndAddsAGroup() {
        val activity = openBoard("""[{"id":11,"number":1,"groupId":1,"machineName":"数控车床01","machineId":"1"},
            {"id":12,"number":2,"groupId":1,"machineName":"铣床02","machineId":"2"}]""")
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("一车间", "数控车床01", "铣床02")))

        // move 数控车床01 to 二车间, position 5
        answer("PUT", "/api/machines/locations/move", "null")
        grid(activity).getChildAt(0).requireViewById<View>(R.id.iv_move).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MoveViewDialog
        val groups = dialog.requireViewById<NumberPickerView>(R.id.number_1).getChildAt(0) as NumberPicker
        val numbers = dialog.requireViewById<NumberPickerView>(R.id.number_2).getChildAt(0) as NumberPicker
        assertEquals(listOf("一车间", "二车间"), groups.displayedValues.toList())
        // The picker listeners are called directly: group index 1 is the second group (id 2), and
        // number index 4 is position 5.
        shadowOf(groups).onValueChangeListener.onValueChange(groups, 0, 1)
        shadowOf(numbers).onValueChangeListener.onValueChange(numbers, 0, 4)
        dialog.requireViewById<View>(R.id.tv_confirm).performClick()
        idleUntil()
        val move = form("PUT", "/api/machines/locations/move")
        // newNumber is the picker index plus one (4 -> 5). oldNumber carries the location's id 11,
        // not its number 1.
        assertEquals(listOf("2", "5", "11", "1"), listOf("newGroupId", "newNumber", "oldNumber", "oldGroupId").map { move.queryParameter(it) })
        // Group 1's locations are requested once on open and once more after the move.
        assertEquals(2, requests.count { it.path == "/api/machines/locations?groupId=1" }) // the page reloads

        // a new group becomes a new page
        answer("POST", "/api/machines/groups", """{"id":3,"name":"三车间","status":0}""")
        shadowOf(activity).clickMenuItem(R.id.action_add_device)
        val add = ShadowDialog.getLatestDialog()
        add.requireViewById<EditText>(R.id.et_page_name).setText("三车间")
        add.requireViewById<View>(R.id.tv_confirm).performClick()
        idleUntil()
        assertEquals("三车间", form("POST", "/api/machines/groups").queryParameter("name"))
        // Two groups plus the added one make three pages.
        assertEquals(3, activity.requireViewById<ViewPager>(R.id.viewpager).adapter!!.count)
    }

    @Test
    fun boardMoves_dropSwapsPositionsWithinAGroup() {
        // One answer serves every drop in this test.
        answer("PUT", "/api/machines/locations/in-group", "null")
        // Entries with id 0 and an empty name stand for empty places at numbers 3 and 4.
        val activity = openBoard("""[{"id":11,"number":1,"groupId":1,"machineName":"数控车床01","machineId":"1"},
            {"id":12,"number":2,"groupId":1,"machineName":"铣床02","machineId":"2"},
            {"id":0,"number":3,"groupId":1,"machineName":"","machineId":"0"},
            {"id":0,"number":4,"groupId":1,"machineName":"","machineId":"0"}]""")

        // two devices swap their numbers
        drop(grid(activity), 0, 1)
        // A swap sends both devices, each with the other's number.
        assertEquals("""[{"groupId":1,"id":11,"number":2},{"groupId":1,"id":12,"number":1}]""",
                form("PUT", "/api/machines/locations/in-group").queryParameter("locations"))
        assertEquals("交换成功", ShadowToast.getTextOfLatestToast())

        // a device dropped on an empty place takes its number
        drop(grid(activity), 0, 2)
        // Only the device is sent; the empty place has no id.
        assertEquals("""[{"groupId":1,"id":11,"number":3}]""", form("PUT", "/api/machines/locations/in-group").queryParameter("locations"))

        // an empty place dropped on a device gives the device its number
        drop(grid(activity), 3, 1)
        // Index 3 is the empty place at number 4, so device 12 takes number 4.
        assertEquals("""[{"groupId":1,"id":12,"number":4}]""", form("PUT", "/api/machines/locations/in-group").queryParameter("locations"))

        // two empty places cannot swap
        val sent = requests.size
        drop(grid(activity), 2, 3)
        assertEquals("两空占位不可交换", ShadowToast.getTextOfLatestToast())
        // Two empty places cause no request at all.
        assertEquals(sent, requests.size)
    }
}
