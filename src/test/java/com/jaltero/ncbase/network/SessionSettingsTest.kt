package com.jaltero.ncbase.network

import android.content.Context
import com.jaltero.AppMain
import com.jaltero.ncbase.auth.clearCookie
import com.jaltero.ncbase.auth.getCookie
import com.jaltero.ncbase.service.UploadApiService
import com.jaltero.ncbase.service.model.UploadKeyModel
import io.reactivex.disposables.Disposable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The endpoint setting (prefs "retrofit"/"endpoint", initRetrofit/getEndpoint/AppMain.init) and the session cookie
 * store (NCCookieManager, CookieHelper) that every request of the app goes through.
 */
@RunWith(RobolectricTestRunner::class)
class SessionSettingsTest {
    private val server = MockWebServer()
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        NCCookieManager.getInstance(context).clearCookies()
        clearCookie(context)
    }

    @After
    fun tearDown() {
        NCCookieManager.getInstance(context).clearCookies()
        clearCookie(context)
        server.shutdown()
    }

    /**
     * Any request will do here. The answer is ignored; only what the server received is checked.
     */
    private fun ping() {
        server.enqueue(MockResponse().setBody("""{"ret":true,"data":null}"""))
        networkRetrofit().create(UploadApiService::class.java).getUploadInfo()
                .blockingSubscribe(object : ResponseObserver<UploadKeyModel>() {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(data: UploadKeyModel?) {}
                    override fun onFailed(code: Int, msg: String) {}
                })
    }

    @Test
    fun endpointIsStoredAndKeptOverAppStart() {
        // With the preferences cleared, getEndpoint returns "" and AppMain.init uses its default
        // endpoint.
        context.getSharedPreferences("retrofit", Context.MODE_PRIVATE).edit().clear().commit()
        assertEquals("", getEndpoint(context))
        AppMain.init(context)
        assertEquals("https://c2.server.example/", mEndpoint)

        val endpoint = server.url("/").toString()
        // initRetrofit also stores the endpoint, so the next AppMain.init keeps it.
        initRetrofit(context, endpoint)
        assertEquals(endpoint, getEndpoint(context))
        // the next start keeps the chosen server
        AppMain.init(context)
        assertEquals(endpoint, mEndpoint)
        ping()
        assertEquals("/api/image", server.takeRequest().path)
    }

    @Test
    fun sessionCookiesGoWithEveryRequestUntilCleared() {
        initRetrofit(context, server.url("/").toString())
        assertEquals("", getCookie(context))

        // Each cookie is a single-entry map. They are sent in list order, joined by "; ".
        NCCookieManager.getInstance(context).setCookies(listOf(mapOf("SESSION" to "abc"), mapOf("lang" to "zh")))
        ping()
        assertEquals("SESSION=abc; lang=zh", server.takeRequest().getHeader("Cookie"))
        assertEquals("SESSION=abc; lang=zh", getCookie(context))

        // restored from the preferences after a restart
        NCCookieManager.cachedCookies = null
        ping()
        assertEquals(setOf("SESSION=abc", "lang=zh"), server.takeRequest().getHeader("Cookie")!!.split("; ").toSet())

        // logout
        NCCookieManager.getInstance(context).clearCookies()
        clearCookie(context)
        assertEquals("", getCookie(context))
        ping()
        // After logout the Cookie header is absent, not empty.
        assertNull(server.takeRequest().getHeader("Cookie"))
    }
}
