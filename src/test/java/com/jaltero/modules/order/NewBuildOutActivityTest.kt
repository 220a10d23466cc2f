package com.jaltero.modules.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.MockBackendTest
import com.jaltero.bean.CartProduct
import com.jaltero.bean.Warehouse
import com.jaltero.modules.order.outinbill.NewBuildOutActivity
import com.jaltero.modules.order.outinbill.TAKE_PICTURE_TEMP_FILE
import com.jaltero.ncbase.network.qiniuEndpoint
import com.jaltero.ncbase.network.qiniu_upfile
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.math.BigDecimal

/**
 * O11: the main menu's "新建出库单": pick the type, the warehouse and the products, enter the quantities on the
 * edit page, attach a photo and a file (uploaded to the upload host setting), then confirm the bill.
 */
@RunWith(RobolectricTestRunner::class)
class NewBuildOutActivityTest : MockBackendTest() {

    /**
     * qiniuEndpoint is global, so it is reset after the test to keep other tests on the default
     * upload host.
     */
    @After
    fun resetUploadHost() {
        qiniuEndpoint = qiniu_upfile
    }

    @Test
    fun o11_buildsAStockOutBill() {
        // Uploads go to the mock server root and show up as POSTs to "/".
        qiniuEndpoint = server.url("/").toString()
        // The upload key and token come from /api/image; both must appear in the upload body.
        answer("GET", "/api/image", """{"name":"upload-key","token":"upload-token"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewBuildOutActivity.startNewBuildStockActivity(host, NewBuildOutActivity.TYPE_STOCK_OUT)
        val activity = Robolectric.buildActivity(NewBuildOutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        activity.requireViewById<View>(R.id.itemStockType).performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(shownTexts(dialog).contains("其他出库"))
        val found = ArrayList<View>()
        // The click goes to the row holding the text, which is the text view's parent.
        dialog.findViewsWithText(found, "其他出库", View.FIND_VIEWS_WITH_TEXT)
        (found[0].parent as View).performClick()

        activity.requireViewById<View>(R.id.itemWarehouse).performClick()
        // Stands in for the warehouse picker by returning a "warehouse" extra for id 4.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
                Intent().putExtra("warehouse", Warehouse().apply { id = 4L; name = "成品仓" }))
        activity.requireViewById<View>(R.id.addProductBtn).performClick()
        // The cart quantity is 10; the edit page changes it to 3, and 3 is what the bill must
        // carry.
        val product = CartProduct().apply { item_id = "9"; name = "轴承座"; code = "P-9"; unit = "件"; quantity = BigDecimal("10") }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("products", arrayListOf(product)))
        idleUntil()
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("其他出库", "成品仓", "P-9|轴承座")))

        // the edit page lists the products; the quantity entered there goes into the bill
        activity.requireViewById<View>(R.id.editProducts).performClick()
        idleUntil()
        val edit = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        shownTexts(edit)
        edit.requireViewById<RecyclerView>(R.id.rv).getChildAt(0).requireViewById<NCNumberView>(R.id.qualifiedNumberView).number = 3.0
        // Finishes the edit page through its toolbar menu item.
        edit.requireViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.complete, 0)
        idleUntil()

        // The capture result Intent is empty, so the photo bytes are written to
        // TAKE_PICTURE_TEMP_FILE before the capture.
        TAKE_PICTURE_TEMP_FILE.writeBytes(byteArrayOf(1, 2, 3))
        activity.requireViewById<View>(R.id.uploadAttachments).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.captureImage).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        idleUntil { requests.any { it.method == "POST" && it.path == "/" } }
        val upload = request("POST", "/").body.readUtf8()
        assertTrue(upload, upload.contains("upload-token") && upload.contains("upload-key"))

        // a local file is uploaded too and goes into the bill with the photo
        val doc = File(context.cacheDir, "spec.pdf").apply { writeBytes(byteArrayOf(4, 5)) }
        activity.requireViewById<View>(R.id.uploadAttachments).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.localFile).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(doc)))
        // Two uploads are expected: the photo and the file.
        idleUntil { requests.count { it.method == "POST" && it.path == "/" } == 2 }

        // The bill endpoint is answered only now, after both uploads.
        answer("POST", "/api/inventory", "\"success\"")
        idleUntil()
        shadowOf(activity).clickMenuItem(R.id.confirm)
        idleUntil { activity.isFinishing }
        // The bill is form-encoded, so it is decoded before matching. operation=8 is expected for
        // the 其他出库 choice.
        val body = java.net.URLDecoder.decode(request("POST", "/api/inventory").body.readUtf8(), "UTF-8")
        assertTrue(body, body.contains("operation=8") && body.contains("\"item_id\":\"9\"") && body.contains("\"warehouse_id\":4")
                && body.contains("\"qualified_number\":3") && body.contains("\"key\":\"upload-key\"")
                && body.contains("\"name\":\"spec.pdf\""))
    }
}
