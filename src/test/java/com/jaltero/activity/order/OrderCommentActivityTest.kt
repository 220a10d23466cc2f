package com.jaltero.activity.order

import android.content.Intent
import android.widget.EditText
import com.jaltero.MockBackendTest
import com.jaltero.bean.OrderComment
import com.jaltero.newcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O4: order comments (from the detail's comment row): the list, then "add" posts the new comment. */
@RunWith(RobolectricTestRunner::class)
class OrderCommentActivityTest : MockBackendTest() {

    @Test
    fun o4_listsCommentsAndAddsOne() {
        val comment = OrderComment().apply { setComment("先发一半"); setCommentPeople("张伟"); setCommentTime("2024-03-01 10:00") }
        val list = Robolectric.buildActivity(OrderCommentActivity::class.java, Intent(context, OrderCommentActivity::class.java)
                .putParcelableArrayListExtra("orderComment", arrayListOf(comment)).putExtra("orderId", 7L).putExtra("type", 1))
                .setup().get()
        idleUntil()
        assertTrue(shownTexts(list.window.decorView).contains("先发一半"))

        shadowOf(list).clickMenuItem(R.id.add)
        val add = Robolectric.buildActivity(OrderAddCommentActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The answer is registered before the click, so the POST finds its reply.
        answer("POST", "/api/order/modifyOrderComment", "null")
        findEdit(add.window.decorView).setText("加急")
        shadowOf(add).clickMenuItem(R.id.finish)
        // The post is sent off the main thread, so the test waits until the request has been
        // recorded.
        idleUntil { requests.any { it.path == "/api/order/modifyOrderComment" } }
        // The orderId 7 given to the list reaches the add screen's form. "加急" is sent
        // percent-encoded as UTF-8.
        assertEquals("orderId=7&comment=%E5%8A%A0%E6%80%A5", request("POST", "/api/order/modifyOrderComment").body.readUtf8())
    }

    private fun findEdit(v: android.view.View): EditText {
        if (v is EditText) return v
        // runCatching swallows the NoSuchElementException of a child without an EditText, so the
        // search moves on. The first EditText in depth-first order wins.
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) runCatching { return findEdit(v.getChildAt(i)) }
        throw NoSuchElementException()
    }
}
