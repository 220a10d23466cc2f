package com.jaltero.newcore.hotfix

import android.app.DownloadManager
import android.content.Intent
import com.example.appupdate.Downloader
import com.jaltero.MockBackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.io.File

/** X2: the Flutter hot patch is asked of the server the "patch" setting names, downloaded, and handed to the loader. */
@RunWith(RobolectricTestRunner::class)
class PatchManagerTest : MockBackendTest() {

    @Test
    fun x2_checkDownloadAndServePatch() {
        // x86_64 comes first in the list, yet the form below must ask for arm64-v8a.
        ShadowBuild.setSupportedAbis(arrayOf("x86_64", "arm64-v8a"))
        val prefs = context.getSharedPreferences("patch", 0)
        // The "patch" setting points the check at the mock backend.
        prefs.edit().putString("server", server.url("/").toString()).commit()
        answer("POST", "/api/patch/get",
                """{"id":7,"url":"${server.url("/patch/p2.so")}","size":4,"name":"p2","version":2,"describes":"fix"}""")

        PatchManager.checkAvailablePatch(context, "tenant-1")
        idleUntil { requests.isNotEmpty() }
        val form = request("POST", "/api/patch/get").body.readUtf8()
        // With no stored version, the request carries version=-1.
        assertTrue(form, form.contains("identity=tenant-1") && form.contains("type=arm64-v8a") && form.contains("version=-1")
                && form.contains("pckname=com.jaltero.newcore.c2"))
        // The check only queues a download, so there is no patch path yet.
        assertNull(PatchManager.getPatch(context)) // nothing downloaded yet

        // the system's download manager fetches the file and announces it
        idleUntil()
        val dm = shadowOf(Downloader.downloadManager!!)
        // The id the shadow gave the request is not known here, so ids up to requestCount + 8 are
        // tried and the first one that exists is taken.
        val id = (0L..dm.requestCount + 8).first { dm.getRequest(it) != null }
        val download = shadowOf(dm.getRequest(id))
        assertEquals(server.url("/patch/p2.so").toString(), download.uri.toString())
        // This stands in for the download: 4 bytes, matching "size":4 in the answer.
        File(download.destination.path!!).writeBytes(byteArrayOf(1, 2, 3, 4))
        download.status = DownloadManager.STATUS_SUCCESSFUL
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idleUntil()

        val path = PatchManager.getPatch(context)!!
        // The patch has been moved out of the download destination under its file name.
        assertTrue(path, path.endsWith("p2.so") && !File(download.destination.path!!).exists())
        assertEquals(listOf<Byte>(1, 2, 3, 4), File(path).readBytes().toList())
        assertEquals(2L, prefs.getLong("version", -1))
        assertEquals("p2", prefs.getString("key", null))
    }

    @Test
    fun x2_sameVersionIsNotFetched_incompleteDownloadIsDropped() {
        ShadowBuild.setSupportedAbis(arrayOf("armeabi-v7a"))
        val prefs = context.getSharedPreferences("patch", 0)
        // The stored version 3 equals the offered version 3, so no download may be queued.
        prefs.edit().putString("server", server.url("/").toString()).putLong("version", 3).commit()
        answer("POST", "/api/patch/get", """{"id":7,"url":"${server.url("/p.so")}","size":4,"name":"p3","version":3,"describes":""}""")
        val before = Downloader.downloadManager?.let { shadowOf(it).requestCount } ?: 0
        PatchManager.checkAvailablePatch(context, "tenant-1")
        idleUntil { requests.size == 1 }
        idleUntil()
        assertEquals(before, Downloader.downloadManager?.let { shadowOf(it).requestCount } ?: 0)

        prefs.edit().putLong("version", 2).commit()
        PatchManager.checkAvailablePatch(context, "tenant-1")
        idleUntil { requests.size == 2 }
        idleUntil()
        val dm = shadowOf(Downloader.downloadManager!!)
        // last picks the request queued by the second check.
        val id = (0L..dm.requestCount + 8).last { dm.getRequest(it) != null }
        val target = File(shadowOf(dm.getRequest(id)).destination.path!!)
        // 3 bytes against the declared size of 4 make the download incomplete. The file is deleted
        // and no patch is recorded.
        target.writeBytes(byteArrayOf(1, 2, 3)) // 3 of 4 bytes
        shadowOf(dm.getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idleUntil()
        assertTrue(!target.exists())
        assertNull(PatchManager.getPatch(context))
    }
}
