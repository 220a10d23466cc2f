package com.jaltero.activity.customer

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.MockBackendTest
import com.jaltero.bean.AttachInfo
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O5: order attachments (from the detail's attachment row): thumbnails; a tap opens the photo viewer at that image. */
@RunWith(RobolectricTestRunner::class)
class ShowAttachInfoActivityTest : MockBackendTest() {

    @Test
    fun o5_showsTheAttachmentsAndOpensTheViewer() {
        val files = arrayListOf(AttachInfo().apply { setName("合同.jpg"); setUrl("http://files.local/a.jpg"); setType("image/jpeg") },
                AttachInfo().apply { setName("图纸.jpg"); setUrl("http://files.local/b.jpg"); setType("image/jpeg") })
        val activity = Robolectric.buildActivity(ShowAttachInfoActivity::class.java,
                Intent(context, ShowAttachInfoActivity::class.java).putParcelableArrayListExtra("attachFiles", files)).setup().get()
        val grid = activity.requireViewById<RecyclerView>(R.id.recycler_grid)
        // Its result is unused. The call comes before getChildAt(1) reads the grid's rows.
        shownTexts(activity.window.decorView)
        assertEquals(2, grid.adapter!!.itemCount)
        grid.getChildAt(1).requireViewById<android.view.View>(R.id.thumbnail).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals("com.minovia.nccomponents.photoview.ViewPhotosActivity", viewer.component!!.className)
        // The tap on the second thumbnail opens the viewer at index 1.
        assertEquals(1, viewer.getIntExtra("current", -1))
    }
}
