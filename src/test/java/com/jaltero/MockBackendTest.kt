package com.jaltero

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.initRetrofit
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of the screens' tests: a mock backend answering "METHOD /path[?query]" with the server's envelope around the
 * data given to [answer], the endpoint setting pointed at it, Rx io work run on the test thread.
 */
abstract class MockBackendTest {
    val server = MockWebServer()
    val context: Context get() = RuntimeEnvironment.getApplication()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Keyed "METHOD path", where the path may include the query; dispatch tries the exact path
     * first.
     */
    private val answers = mutableMapOf<String, String>()

    fun answer(method: String, path: String, data: String) {
        // A later answer for the same key replaces the earlier one.
        answers["$method $path"] = data
    }

    @Before
    fun startBackend() {
        IS_DEBUG = true // the api facades then follow the endpoint setting instead of caching the first one
        // Io work runs on the test thread, but results posted to the main thread still need
        // idleUntil.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val data = answers["${request.method} ${request.path}"]
                        ?: answers["${request.method} ${request.path!!.substringBefore('?')}"] ?: "null"
                // Every answer has ret true, so server-side failures cannot be set up through
                // answer.
                return MockResponse().setBody("""{"ret":true,"errorCode":null,"errorMsg":null,"data":$data}""")
            }
        })
        server.start()
        // Must follow server.start, since the URL needs the port the server bound.
        initRetrofit(context, server.url("/").toString())
        // ARouter keeps the Application of the sandbox's first test: navigation() without a context starts from it
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
                .apply { isAccessible = true }.set(null, context)
    }

    @After
    fun stopBackend() {
        server.shutdown()
        // Resetting the handlers and IS_DEBUG keeps later tests from inheriting this setup.
        RxJavaPlugins.reset()
        IS_DEBUG = false
    }

    /** What the running program's sample seed (the stand-in's [file]) serves at [path]. */
    fun seed(file: String, path: String): String = JsonParser.parseString(File("stubs/standin/backend/seed/$file").readText())
            .asJsonObject["data"].asJsonObject[path].toString()

    /** The last request of method to path (query included when given). */
    fun request(method: String, path: String): RecordedRequest =
            requests.last { it.method == method && (it.path == path || it.path!!.substringBefore('?') == path) }

    /** Runs the main looper until done() holds (asynchronous calls answer on other threads). */
    fun idleUntil(done: () -> Boolean = { true }) {
        // Gives up after 10 seconds, polling every 10 ms.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // done() is checked after each idle pass, so a condition already true returns after
            // one pass.
            if (done()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < deadline)
        throw AssertionError("timed out")
    }

    /** Lays the view out on a phone-sized screen and returns the texts it shows. */
    fun shownTexts(view: View): List<String> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            // A hidden view and all its children are skipped. Texts come in depth-first tree
            // order.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return texts
    }

    /** The shown view with this text (or its clickable parent), clicked. */
    fun clickText(root: View, text: String) {
        shownTexts(root)
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(root) ?: throw AssertionError("no \"$text\" shown in ${shownTexts(root)}")
        // Climbs to the nearest ancestor with a click listener. If there is none, the cast fails
        // at the root's parent.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // Lets work posted by the click run before the caller checks anything.
        idleUntil()
    }

    /** The intent as a device hands it to the next screen: parcelled and read back. */
    fun parcelled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Rewinds to the start, or createFromParcel would read past what was written.
        parcel.setDataPosition(0)
        // Extras that cannot be parcelled do not survive, just as when a device passes the intent
        // to the next screen.
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }
}
