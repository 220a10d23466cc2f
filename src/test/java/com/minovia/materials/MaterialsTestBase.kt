package com.minovia.materials

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltero.MockBackendTest
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.list.NCListView
import com.minovia.materials.ui.MTMaterialDetailActivity
import com.minovia.materials.ui.MTMaterialListActivity
import com.jaltero.ncbase.network.qiniuEndpoint
import com.jaltero.ncbase.network.qiniu_upfile
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/**
 * One material row with two attributes, plus a filter attribute list; openList serves it.
 */
const val MATERIALS = """{"list":[{"itemId":"101","rootItemId":"R101","code":"P-1001","name":"不锈钢法兰","type":1,
    "categoryName":"法兰","status":1,"attributes":[{"specId":1,"name":"直径","value":"DN50"},{"specId":2,"name":"材质","value":"304"}]}],
    "attributes":[{"specId":1,"name":"直径","attributes":["DN50","DN80"]}]}"""
/**
 * Tests alter this text with string replace, so the substrings they search for must keep their
 * exact form.
 */
const val DETAIL = """{"id":"101","rootItemId":"R101","name":"不锈钢法兰","code":"P-1001","type":1,"status":1,
    "category":{"id":"11","name":"法兰"},"unit":"件","allowSale":1,
    "album":[{"name":"old.jpg","type":"image/jpeg","url":"http://img/old.jpg"}],
    "inventoryParam":{"useBatch":1,"shelfLife":365,"inventoryUnitName":"箱","baseToInventoryQuantity":10,"inventoryToBaseQuantity":1},
    "attachmentInfoParam":{"attachment":[]}}"""

/**
 * Base of the materials/nccomponents screen tests: the mock backend of [MockBackendTest] also takes the uploads
 * (upload host setting pointed at it); Rx io work runs on real threads (downloads and uploads hand on their results
 * through subjects), so waiting also lets the clock run (the uploader reports once a second).
 */
abstract class MaterialsTestBase : MockBackendTest() {

    @Before
    fun realThreadsAndUploads() {
        // Clearing the handler lets Schedulers.io() run on real threads.
        RxJavaPlugins.setIoSchedulerHandler(null)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The upload host is a global; @After sets it back so other tests upload to the usual
        // host.
        qiniuEndpoint = server.url("/").toString()
        // Each upload first fetches its key and token here.
        answer("GET", "/api/image", """{"name":"upload-key","token":"upload-token"}""")
    }

    @After
    fun restoreUploads() {
        qiniuEndpoint = qiniu_upfile
    }

    /**
     * Unlike idleUntil, each round advances the looper clock 100 ms. Timers such as the uploader's
     * once-a-second report can then fire.
     */
    fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Answers the picker [activity] started for a result with a local file of this name. */
    fun pickFile(activity: Activity, name: String): File {
        // The 64 bytes hold 0..63, so the file is never empty.
        val file = File(context.cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return file
    }

    /** The material list as the menu opens it (ARouter path). */
    fun openList(): MTMaterialListActivity {
        answer("GET", "/api/item/productList", MATERIALS)
        // ARouter needs an activity to start from; the list is then built from the intent it
        // started.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/material/MaterialListActivity").navigation(host)
        val list = Robolectric.buildActivity(MTMaterialListActivity::class.java,
                shadowOf(host).nextStartedActivity).setup().get()
        idleUntil()
        return list
    }

    /** The detail of the first listed material, opened by tapping it. */
    fun openDetail(json: String = DETAIL): MTMaterialDetailActivity {
        SystemConfigHelper.showImageUrl = true
        answer("GET", "/api/item/products/101", json)
        val list = openList()
        list.findViewById<NCListView>(R.id.ncListView)!!.recyclerView().getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(MTMaterialDetailActivity::class.java,
                shadowOf(list).nextStartedActivity).setup().get()
        // The detail is fetched off the main thread, so this waits for the request before draining
        // the looper.
        waitUntil { requests.any { it.path == "/api/item/products/101" } }
        idleUntil()
        return detail
    }
}
