package com.jaltero.activity.customer

import com.jaltero.MockBackendTest
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O12: the address screen's area picker (NewAddressActivity's city row) lists the backend's areas and goes a level down. */
@RunWith(RobolectricTestRunner::class)
class ProvinceCityPickActivityTest : MockBackendTest() {

    @Test
    fun o12_listsTheAreasAndOpensTheChosenOne() {
        // One root with two child areas, 32 and 33.
        answer("GET", "/api/area", """{"id":1,"name":"中国","child":[{"id":32,"name":"江苏省"},{"id":33,"name":"浙江省"}]}""")
        val address = Robolectric.setupActivity(NewAddressActivity::class.java)
        address.requireViewById<android.view.View>(R.id.item_city).performClick()
        val activity = Robolectric.buildActivity(ProvinceCityPickActivity::class.java,
                shadowOf(address).nextStartedActivity).setup().get()
        // First waits for the area request to go out, then idles until the answer is shown.
        idleUntil { requests.isNotEmpty() }
        idleUntil()
        // The first level is asked for with id 1.
        assertEquals("1", request("GET", "/api/area").requestUrl!!.queryParameter("id"))
        val texts = shownTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("江苏省", "浙江省")))
        // The second row is id 33. Choosing it opens the next level at the province level.
        activity.mRecyclerView.getChildAt(1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(33, next.getIntExtra("areaId", 0))
        assertEquals(ProvinceCityPickActivity.LEVEL_PROVINCE, next.getIntExtra("level", -1))
    }
}
