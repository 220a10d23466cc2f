package com.jaltero.newcore.c2.flutter.support

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.ncbase.network.initRetrofit
import com.jaltero.newcore.c2.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LotScanActivityTest {
    // F9: the lots of a work-order activity are listed; picking one returns its code as "content"
    @Test
    fun f9_pickedLotIsReturned() {
        val server = MockWebServer().apply { start() }
        val context = RuntimeEnvironment.getApplication()
        initRetrofit(context, server.url("/").toString())
        // lotCode is both the row title and the value returned.
        server.enqueue(MockResponse().setBody("""{"ret":true,"data":{"activityId":7,"workInProcessItem":{"unit":"件"},
            "lots":[{"lotCarId":1,"lotCode":"L-001","planQty":5,"createTime":0}]}}"""))
        val activity = Robolectric.buildActivity(LotScanActivity::class.java, LotScanActivity.newIntent(context, 7L, false, null)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        val end = System.currentTimeMillis() + 5000
        // The main looper is idled until the lots arrive or 5 s pass.
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/api/mfr/work-order/activities/lots?activityId=7", server.takeRequest().path)
        // Without a measure and layout pass the RecyclerView creates no children, so getChildAt(0)
        // would be null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val item = list.getChildAt(0)
        assertEquals("L-001", item.findViewById<TextView>(R.id.tvTitle)!!.text)
        item.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The lot code is returned under "content".
        assertEquals("L-001", shadowOf(activity).resultIntent.getStringExtra("content"))
        server.shutdown()
    }
}
