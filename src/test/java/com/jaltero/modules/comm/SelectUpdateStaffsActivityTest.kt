package com.jaltero.modules.comm

import android.app.Activity
import android.widget.TextView
import com.jaltero.MockBackendTest
import com.jaltero.bean.Staff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O12/J13: the staff picker (SelectUpdateStaffsActivity.newIntent) lists the production staff, keeps only filterIds, returns the pick. */
@RunWith(RobolectricTestRunner::class)
class SelectUpdateStaffsActivityTest : MockBackendTest() {

    @Test
    fun j13_listsFilteredStaffsAndReturnsThePick() {
        // Three production staff are listed. The filter keeps 11 and 13, so 李娜 (12) must not be
        // shown.
        answer("GET", "/api/staffs/production", """[{"id":11,"name":"王强"},{"id":12,"name":"李娜"},{"id":13,"name":"张伟"}]""")
        val caller = Robolectric.setupActivity(Activity::class.java)
        val activity = Robolectric.buildActivity(SelectUpdateStaffsActivity::class.java,
                SelectUpdateStaffsActivity.newIntent(caller, null, 13L, false, listOf(11L, 13L))).setup().get()
        // The first wait lets the staff request go out, and the second lets its answer be shown.
        idleUntil { requests.isNotEmpty() }
        idleUntil()
        val texts = shownTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("王强", "张伟")) && !texts.contains("李娜"))

        // This is a depth-first search for the first TextView whose text is exactly 王强. It returns
        // null if there is none.
        fun row(v: android.view.View): TextView? = when (v) {
            is TextView -> v.takeIf { it.text == "王强" }
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { row(v.getChildAt(it)) }
            else -> null
        }
        row(activity.window.decorView)!!.performClick()
        idleUntil()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The pick is returned as a Staff parcelable under "staff", carrying the clicked staff
        // member's id.
        assertEquals(11L, result.getParcelableExtra<Staff>("staff")!!.id)
    }
}
