package com.example.appupdate

import android.Manifest
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.flutter.callAndWait
import standin.flutter.startHost
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppupdatePluginTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // F5: package info, an APK already downloaded completely is not downloaded again, and installing it
    @Test
    fun f5_downloadedApkIsInstalled() {
        // FileProvider keeps the roots of the first test that used it (folders of another test): start afresh
        FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }
        val engine = startHost()
        // Must match the package name, version code and version name of the test build.
        assertEquals(mapOf("versionCode" to 1, "versionName" to "1.0.0", "packageName" to "com.jaltero.newcore.c2"),
            engine.callAndWait("appupdate", "getPackageInfo").value)
        // The ten bytes written ahead match fileSize 10, so the download is skipped. The port-1
        // URL would fail if a download were tried.
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "c2.apk").apply { writeBytes(ByteArray(10)) }
        val reply = engine.callAndWait("appupdate", "downloadApk",
            mapOf("downloadUrl" to "http://127.0.0.1:1/c2.apk", "fileName" to "c2.apk", "fileSize" to 10))
        // The reply is "success <path>" and names the file already present.
        assertEquals("success ${apk.absolutePath}", reply.toString())
        assertEquals("success", engine.callAndWait("appupdate", "installApk", mapOf("installPath" to apk.absolutePath)).toString())
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install URI goes through the "<package>.fileProvider" authority and the
        // appupdate_external root.
        assertEquals("content://com.jaltero.newcore.c2.fileProvider/appupdate_external/c2.apk", install.data.toString())
    }

    // F5 rule: the download path is <external files>/Download/apkCache with the storage permission, files/apkCache without
    @Test
    fun f5_downloadPathFollowsStoragePermission() {
        val engine = startHost()
        val args = mapOf("fileName" to "c2.apk")
        // At first the permission is not granted, so the path falls back to internal files.
        assertEquals("success false", engine.callAndWait("appupdate", "checkPermission").toString())
        assertEquals(File(app.filesDir, "apkCache/c2.apk").absolutePath, engine.callAndWait("appupdate", "getDownloadPath", args).value)
        // Granting the permission changes the answer for the same arguments on the same engine.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertEquals(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apkCache/c2.apk").absolutePath,
            engine.callAndWait("appupdate", "getDownloadPath", args).value)
    }
}
