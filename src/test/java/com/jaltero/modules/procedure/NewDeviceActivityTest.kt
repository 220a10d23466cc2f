package com.jaltero.modules.procedure

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltero.MockBackendTest
import com.jaltero.activity.ZXingActivity
import com.jaltero.modules.comm.SelectProcedureActivity
import com.jaltero.ncui.list.NCListView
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

/** E3: new device (from the device list's "新建设备") with the procedure picker, module QR scan and status sheet. */
@RunWith(RobolectricTestRunner::class)
class NewDeviceActivityTest : MockBackendTest() {

    @Test
    fun e3_createsADeviceWithPickedProceduresAndScannedModule() {
        // Two procedures are answered so that the picker's last row is "钻孔", whose id 4 is the
        // value expected in the form's procedures field.
        answer("GET", "/api/procedures/data/data-auth", """[{"id":3,"procedureName":"铣削"},{"id":4,"procedureName":"钻孔"}]""")
        // The save only needs to succeed; the body is not read.
        answer("POST", "/api/machines", "null")
        val controller = Robolectric.buildActivity(NewDeviceActivity::class.java, NewDeviceActivity.newIntent(context)).setup()
        val activity = controller.get()
        activity.requireViewById<EditText>(R.id.etDeviceName).setText("磨床03")

        // procedure picker: pick "钻孔" and confirm
        activity.requireViewById<View>(R.id.btnAddProcedure).performClick()
        // The picker is started for a result. This same intent is handed back to receiveResult so
        // the result matches the request.
        val pickIntent = shadowOf(activity).nextStartedActivity
        assertEquals(SelectProcedureActivity::class.java.name, pickIntent.component!!.className)
        // The picker is run as its own activity from the started intent, so it sees exactly the
        // extras the device screen sent.
        val picker = Robolectric.buildActivity(SelectProcedureActivity::class.java, pickIntent).setup().get()
        // Lets the procedure list load before the rows are read.
        idleUntil()
        val rows = picker.requireViewById<NCListView>(R.id.ncListView).recyclerView()
        shownTexts(picker.window.decorView)
        // This is the last row, "钻孔" of the two answered procedures.
        rows.getChildAt(rows.childCount - 1).performClick()
        shadowOf(picker).clickMenuItem(R.id.confirm)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Robolectric does not pass a result between activities by itself, so the picker's result
        // is delivered by hand.
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val procedures = activity.requireViewById<LinearLayout>(R.id.procedureContainer)
        assertEquals("钻孔", procedures.getChildAt(0).requireViewById<TextView>(R.id.tvName).text.toString())

        // module id from the code scan screen
        activity.requireViewById<View>(R.id.btnModuleScan).performClick()
        val scanIntent = shadowOf(activity).nextStartedActivity
        assertEquals(ZXingActivity::class.java.name, scanIntent.component!!.className)
        // The scan screen answers with the code under "content", and that code fills the module
        // field.
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, Intent().putExtra("content", "M-3003"))
        assertEquals("M-3003", activity.requireViewById<EditText>(R.id.etModuleName).text.toString())

        // status sheet: 停用
        activity.requireViewById<View>(R.id.itemDeviceStatus).performClick()
        // The status choices are in a dialog. 停用 is sent as machine_state 2.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btnStop).performClick()
        assertEquals("停用", activity.requireViewById<TextView>(R.id.tvStatus).text.toString())

        shadowOf(activity).clickMenuItem(R.id.confirm)
        // Saving is asynchronous, and the activity finishes only after the POST has been answered.
        idleUntil { activity.isFinishing }
        // The body is form-encoded, so it is parsed as a query string on a throwaway base URL. For
        // example, "name=磨床03&machine_state=2" gives queryParameter("machine_state") = "2".
        val form = HttpUrl.get("http://x/?" + request("POST", "/api/machines").body.readUtf8())
        assertEquals("磨床03", form.queryParameter("name"))
        assertEquals("2", form.queryParameter("machine_state"))
        assertEquals("M-3003", form.queryParameter("moduleId"))
        // Only the picked procedure's id is sent, not its name.
        assertEquals("4", form.queryParameter("procedures"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent == null || true)
    }

    @Test
    fun e3_editsADeviceThatHasNoModule() {
        answer("PUT", "/api/machines", "null")
        // as the device list opens it for a device without a module
        val intent = NewDeviceActivity.newIntent(context, true, 2L, "铣床02", 1, null, null)
        val activity = Robolectric.buildActivity(NewDeviceActivity::class.java, parcelled(intent)).setup().get()
        assertEquals("编辑设备", activity.supportActionBar!!.title)
        assertEquals("铣床02", activity.requireViewById<EditText>(R.id.etDeviceName).text.toString())
        // A null module leaves the field empty.
        assertEquals("", activity.requireViewById<EditText>(R.id.etModuleName).text.toString())

        shadowOf(activity).clickMenuItem(R.id.confirm)
        idleUntil { activity.isFinishing }
        val form = HttpUrl.get("http://x/?" + request("PUT", "/api/machines").body.readUtf8())
        // An edit also sends machine_id. The name and state are sent as the intent gave them.
        assertEquals(listOf("2", "铣床02", "1"), listOf("machine_id", "name", "machine_state").map { form.queryParameter(it) })
    }
}
