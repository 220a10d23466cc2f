package com.jaltero.ncbase.auth

import android.content.Context
import android.os.Looper
import com.jaltero.helper.AuthUserHelper
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.ncbase.network.initRetrofit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * S2: log in with name and password (User.login as LoginNewActivity calls it) against a mock backend.
 */
@RunWith(RobolectricTestRunner::class)
class UserLoginTest {
    private val server = MockWebServer()
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        // The app's Retrofit must point at the mock server before any login is run.
        initRetrofit(context, server.url("/").toString())
        // The cookie manager and the stored cookie string are kept separately. Both are cleared so
        // that no earlier session shows up in the assertions.
        NCCookieManager.getInstance(context).clearCookies()
        clearCookie(context)
    }

    @After
    fun tearDown() {
        NCCookieManager.getInstance(context).clearCookies()
        clearCookie(context)
        server.shutdown()
    }

    /** Runs User.login and waits for its callback (delivered on the main thread). */
    private fun login(name: String, pwd: String): Pair<Boolean, String> {
        var result: Pair<Boolean, String>? = null
        User.login(context, name, pwd) { ok, msg -> result = Pair(ok, msg) }
        // The callback is posted to the main looper, which runs only when idled. This loop idles
        // until the callback arrives or 10 s pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A callback that never comes fails the test instead of hanging it.
        return result ?: throw AssertionError("login callback not called")
    }

    @Test
    fun loginStoresTheUserAndTheSessionCookie() {
        // Only the name=value part of Set-Cookie is kept, so this becomes "SESSION=s-42".
        server.enqueue(MockResponse()
                .addHeader("Set-Cookie", "SESSION=s-42; Path=/")
                .setBody("""{"ret":true,"errorCode":null,"errorMsg":null,"data":{"id":"u-1","tenantID":"t-1",
                    "staffId":7,"staffName":"张伟","companyName":"示例制造","mobile":"13800000000",
                    "channels":["tenant_t-1","staff_7"],"paid_type":1,"client_type":2}}"""))

        assertEquals(Pair(true, "登录成功"), login("admin", "admin123"))

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/user-center/auth?from=android", request.path)
        // The credentials are sent as a JSON body.
        val body = JSONObject(request.body.readUtf8())
        assertEquals("admin", body.getString("username"))
        assertEquals("admin123", body.getString("password"))

        assertEquals("SESSION=s-42", getCookie(context))
        val authUser = AuthUserHelper.getAuthUser(context)
        assertEquals("示例制造", authUser.companyName)
        assertEquals("t-1", authUser.tenantID)
        assertEquals(2, authUser.clientType)
        val user = User.current(context)!!
        assertEquals(7L, user.staffId)
        assertEquals(listOf("tenant_t-1", "staff_7"), user.channels)
        assertEquals(1, user.paid_type)
        // The name used for a successful login is remembered.
        assertEquals("admin", User.lastLoginName(context))
    }

    @Test
    fun wrongPasswordReportsTheServersMessageAndStoresNothing() {
        // A first successful login sets the last name to "admin" and stores a cookie. Both cookie
        // stores are then cleared, so the failed login's effects can be told apart.
        server.enqueue(MockResponse().setBody("""{"ret":true,"data":{"staffId":1,"companyName":"A"}}""")
                .addHeader("Set-Cookie", "SESSION=first; Path=/"))
        login("admin", "admin123")
        server.takeRequest()
        NCCookieManager.getInstance(context).clearCookies()
        clearCookie(context)

        server.enqueue(MockResponse().setBody("""{"ret":false,"errorCode":401,"errorMsg":"用户名或密码错误","data":null}"""))
        assertEquals(Pair(false, "用户名或密码错误"), login("other", "wrong"))
        // A failed login stores no cookie and leaves the remembered name as it was.
        assertEquals("", getCookie(context))
        assertEquals("admin", User.lastLoginName(context))

        // a network failure reaches the callback too
        server.shutdown()
        val (ok, msg) = login("admin", "admin123")
        assertTrue(!ok && msg.isNotEmpty())
    }
}
