package com.jaltero.inventory.manage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.jaltero.MockBackendTest
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

/** The inventory screens' helpers over the shared mock backend. */
abstract class InventoryTestBase : MockBackendTest() {

    /** The product list as /api/inventory/v4/inventory sends it: the categories and attributes beside the data. */
    fun answerInventory(items: String = ITEMS) = answer("POST", "/api/inventory/v4/inventory", """$items,
        "categories":[{"id":5,"name":"紧固件"}],"attributes":[{"specId":9,"name":"规格","attributes":["M6","M8"]}]""")

    /** The form fields of a request body. */
    fun form(request: RecordedRequest): Map<String, String> = request.body.clone().readUtf8().split('&')
            .filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /**
     * Idles the main looper three times with short pauses, so replies handled on other threads can
     * post back to it, then once more for work posted by the last pass.
     */
    fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Idles after setup, so the answers to the first loads are already applied when the activity
     * is returned.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The next activity [from] started, checked to be of [type]. */
    fun next(from: Activity, type: Class<*>): Intent = shadowOf(from).nextStartedActivity.also {
        // Fails naming the component actually started, not just a mismatch.
        check(it.component!!.className == type.name) { "started ${it.component} instead of $type" }
    }

    /** The texts the view shows once laid out and its posted work has run. */
    fun texts(view: View): List<String> = shownTexts(view).let { idle(); shownTexts(view) }

    companion object {
        /**
         * 10 qualified plus 2 unqualified is the 12 the list shows for R1.
         */
        const val ITEMS = """[{"qualified_quantity":10,"unqualified_quantity":2,"pending_quantity":0,"alert":0,"rootItemId":"R1",
            "item":{"id":"I1","rootItemId":"R1","name":"不锈钢螺栓","code":"P-1001","category":"紧固件",
            "attributes":{"规格":"M8"},"unit":"个"}}]"""
    }
}
