package com.jaltero.modules.order

import android.content.Intent
import androidx.appcompat.widget.SearchView
import com.jaltero.MockBackendTest
import com.jaltero.newcore.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** O2: order search (the order list's search menu): the query goes to the list, and is kept as a history tag. */
@RunWith(RobolectricTestRunner::class)
class OrderSearchActivityTest : MockBackendTest() {

    @Test
    fun o2_searchesOrdersAndKeepsTheQuery() {
        answer("GET", "/api/order/getOrders", "[]")
        val list = Robolectric.buildActivity(OrderActivity::class.java, OrderActivity.newIntent(context)).setup().get()
        shadowOf(list).clickMenuItem(R.id.search)
        // The search screen is built from the exact intent the list started.
        val started: Intent = shadowOf(list).nextStartedActivity
        val activity = Robolectric.buildActivity(OrderSearchActivity::class.java, started).setup().get()
        // The answer is replaced after the empty first load, so only the search request returns
        // the order.
        answer("GET", "/api/order/getOrders", """[{"orderId":7,"orderNumber":"SO-007","customerName":"华东机械","orderStatus":5}]""")
        activity.requireViewById<SearchView>(R.id.search_view).setQuery("SO-007", true)
        idleUntil { requests.any { it.requestUrl!!.queryParameter("search") == "SO-007" } }
        idleUntil()
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("华东机械", "SO-007")))

        // A second screen from the same intent has nothing typed, so a visible "SO-007" must come
        // from the kept history.
        val again = Robolectric.buildActivity(OrderSearchActivity::class.java, started).setup().get()
        assertTrue(shownTexts(again.window.decorView).contains("SO-007")) // the history tag
    }
}
