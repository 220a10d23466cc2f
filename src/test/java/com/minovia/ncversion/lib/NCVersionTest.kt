package com.minovia.ncversion.lib

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Environment
import android.os.Looper
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.minovia.ncversion.lib.api.ApiService
import com.minovia.ncversion.lib.api.apiInstance
import com.minovia.ncversion.lib.utils.Downloader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/** V1 update check and dialog, V2 APK download and install, against a mock version server. */
@RunWith(RobolectricTestRunner::class)
class NCVersionTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server and its own
     * queue of replies.
     */
    private val server = MockWebServer()
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The path where the download is expected to be saved. The file name is built from the app
     * name and version name in the version JSON, "C2" and "1.1.0".
     */
    private val apk get() = Environment.getExternalStorageDirectory().absolutePath + "/Download/C2_1.1.0.apk"

    @Before
    fun setUp() {
        server.start()
        // Points the library's shared API at the mock server. Every request below gets the replies
        // in the order they were enqueued.
        apiInstance = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService::class.java)
        // The downloads in these tests are written under external storage, so it is marked as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun tearDown() {
        // Cleared so that no later test reaches a server that has already been shut down.
        apiInstance = null
        server.shutdown()
    }

    /**
     * The version reply. [code] is the offered versionCode and [type] is updateConfig.updateType.
     * The APK url points back at this server's "/c2.apk".
     */
    private fun version(code: Int, type: Int, channel: String = "C2App") = """{"code":0,"msg":"ok","name":"春季版",
        "updateLog":"修复若干问题","channelId":"$channel","state":1,"appInfo":{"appName":"C2","versionName":"1.1.0",
        "versionCode":$code,"packageName":"com.jaltero.newcore.c2","url":"${server.url("/c2.apk")}"},
        "updateConfig":{"updateType":$type}}"""

    /**
     * Polls [cond] for up to 10 s and runs queued main-looper tasks between checks, because
     * results come back through the main thread. Fails the test if [cond] never holds.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun v1CheckUpdateShowsTheUpdateDialog() {
        server.enqueue(MockResponse().setBody(version(2, 2)))
        // Stays null until the callback runs, so the wait can tell "not called yet" apart from
        // false.
        var hasNew: Boolean? = null
        NCVersion.checkUpdate(app) { hasNew = it }   // as IndexMyFragment's update button
        waitFor { hasNew != null }
        assertEquals(true, hasNew)
        // the channel given by the Application
        assertEquals("/api/version/latest?channelId=C2App", server.takeRequest().path)

        val alert = Robolectric.buildActivity(AlertActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("C2_v1.1.0", alert.text(R.id.tvName))
        assertEquals("春季版", alert.text(R.id.tvUpdateName))
        assertEquals("修复若干问题", alert.text(R.id.tvUpdateLog))
        assertEquals("下载", alert.text(R.id.btnUpdate))
    }

    @Test
    fun v1CheckUpdateWithoutDialogWhenNotNewerSilentOrFailed() {
        val seen = mutableListOf<Pair<Boolean, String?>>()
        // Three rounds: versionCode 1 (not newer), updateType 1, and a failed server reply. None
        // of them may open the dialog.
        for (body in listOf(version(1, 2), version(2, 1), """{"code":500,"msg":"no"}""")) {
            server.enqueue(MockResponse().setBody(body))
            NCVersion.checkUpdate(app) { seen.add(Pair(it, ShadowToast.getTextOfLatestToast())) }
            // The size is taken before the call, so each round waits for its own callback.
            val n = seen.size
            waitFor { seen.size > n }
        }
        // The second round reports a new version but still shows the up-to-date toast and no
        // dialog.
        assertEquals(listOf(Pair(false, "当前已是最新版本！"), Pair(true, "当前已是最新版本！"), Pair(false, "当前无更新！")), seen)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun v1DefaultUpdateDownloadsSilentlyThenOffersInstall() {
        server.enqueue(MockResponse().setBody(version(2, 0)))
        // The second reply is the APK body, fetched from the url given in the first reply.
        server.enqueue(MockResponse().setBody("APK"))
        NCVersion.defaultUpdate(app)   // as LoginNewActivity
        // The activity is started only once the APK has been saved, as the file content check
        // below shows.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val first = shadowOf(app).nextStartedActivity
        val info = first.getParcelableExtra<ShowVersionInfo>("showVersionInfo")!!
        // Type 1 offers the file that is already downloaded. The V2 tests open the download dialog
        // with type 0.
        assertEquals(1, first.getIntExtra("dialogType", 0))
        assertEquals("APK", File(info.filepath!!).readText())

        // the next start offers the downloaded version without asking the server
        NCVersion.defaultUpdate(app)
        // Read without waiting, because the offer comes from the stored version and makes no
        // request.
        val again = shadowOf(app).nextStartedActivity
        assertEquals(1, again.getIntExtra("dialogType", 0))
        assertEquals(info, again.getParcelableExtra<ShowVersionInfo>("showVersionInfo"))
        // One version check and one APK download in total.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun v2DialogDownloadsWithProgressAndInstalls() {
        // A body of 20 000 bytes, so the saved file length can be checked exactly.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(20_000))))
        val info = ShowVersionInfo("春季版", "修复", "C2", app.packageName, "1.1.0", 2, server.url("/c2.apk").toString())
        val alert = Robolectric.buildActivity(AlertActivity::class.java, AlertActivity.newIntent(app, 0, info)).setup().get()
        alert.findViewById<Button>(R.id.btnUpdate)!!.performClick()
        // The button switches to cancel as soon as the download starts.
        assertEquals("取消", alert.text(R.id.btnUpdate))
        waitFor { alert.text(R.id.btnUpdate) == "安装" }
        assertEquals(100, alert.findViewById<ProgressBar>(R.id.barProgress)!!.progress)
        assertEquals("100%", alert.text(R.id.tvIndicate))
        assertEquals(20_000L, File(apk).length())

        val install = shadowOf(alert).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a content URI from the app's file provider, not a file path.
        assertEquals("content://com.jaltero.newcore.c2.fileProvider/ncversion_download/C2_1.1.0.apk", install.data.toString())
    }

    @Test
    fun v2DialogShowsTheFailureWhenTheApkIsMissing() {
        // A 404 with a body. The failure text shown must contain the status code.
        server.enqueue(MockResponse().setResponseCode(404).setBody("Not Found"))
        val info = ShowVersionInfo("春季版", "修复", "C2", app.packageName, "1.1.0", 2, server.url("/c2.apk").toString())
        val alert = Robolectric.buildActivity(AlertActivity::class.java, AlertActivity.newIntent(app, 0, info)).setup().get()
        alert.findViewById<Button>(R.id.btnUpdate)!!.performClick()
        // The ignore button is disabled while downloading, so seeing it enabled again means the
        // download has ended.
        waitFor { alert.findViewById<android.view.View>(R.id.btnIgnore)!!.isEnabled } // the download has ended
        assertTrue(alert.text(R.id.tvIndicate), alert.text(R.id.tvIndicate).contains("404"))
        assertTrue(alert.text(R.id.btnUpdate) != "安装")
        assertNull(shadowOf(alert).nextStartedActivity)
    }

    /** Sends the push of a new version, with the installed app and the downloaded APK signed by [apkSigner]. */
    private fun push(channel: String, apkSigner: String) {
        val pm = shadowOf(app.packageManager)
        // Gives the installed app one signature. Passing the same value as [apkSigner] makes the
        // APK match it.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("c0ffee"))
        pm.setPackageArchiveInfo(apk, PackageInfo().apply {
            packageName = app.packageName
            signatures = arrayOf(Signature(apkSigner))
        })
        // Setting the package limits the broadcast to this app. The extra carries the version JSON
        // for [channel].
        app.sendBroadcast(Intent("com.minovia.ncversion.UpdateNotify").setPackage(app.packageName)
            .putExtra("com.avos.avoscloud.Data", version(2, 0, channel)))
        // Runs the receiver before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** V2 background download on the update push; pushes of other channels and APKs of other signers are ignored. */
    @Test
    fun v2UpdateNotificationDownloadsInTheBackground() {
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A push for another channel makes no request at all.
        push("OtherApp", "c0ffee")
        assertEquals(0, server.requestCount)

        server.enqueue(MockResponse().setBody("APK"))
        var done = false
        // Registered before the push, so the result of this download is not missed.
        Downloader.onDownloadResult { _, _, _ -> done = true }
        // The signer differs from the installed app, so the APK is downloaded but is neither
        // announced nor stored.
        push("C2App", "0bad")
        waitFor { done }
        assertTrue(nm.allNotifications.isEmpty())
        assertNull(LocalVersionPreference.getLocalVersionFile(app, "C2App", 1))

        server.enqueue(MockResponse().setBody("APK"))
        push("C2App", "c0ffee")
        // With a matching signer, a notification appears and the file is recorded as the local
        // version.
        waitFor { nm.allNotifications.isNotEmpty() }
        assertEquals("发现新版本:C2_v1.1.0, 请及时更新~", shadowOf(nm.allNotifications[0]).contentTitle)
        assertEquals(apk, LocalVersionPreference.getLocalVersionFile(app, "C2App", 1)!!.filepath)
    }
}
