package com.minovia.nccomponents

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import com.minovia.materials.DETAIL
import com.minovia.materials.MaterialsTestBase
import com.minovia.nccomponents.materials.AddMaterialActivity
import com.minovia.nccomponents.materials.model.MaterialItemModel
import com.minovia.nccomponents.photoview.DocumentDisplayActivity
import com.minovia.nccomponents.photoview.ViewPhotosActivity
import com.minovia.nccomponents.photoview.model.ViewPhotoModel
import com.minovia.nccomponents.scanqr.CPScanActivity
import com.minovia.nccomponents.uploader.FileViewActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** M5-M8: material picker, photo viewer, document display, attachment uploader and photo source sheet. */
@RunWith(RobolectricTestRunner::class)
class NCComponentsTest : MaterialsTestBase() {

    /**
     * Clicks the child with this id; it fails if the child is missing.
     */
    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun m5_pickerSelectsScansAndReturnsMaterials() {
        answer("GET", "/api/item/products/match", """[{"itemId":"101","rootItemId":"R101","name":"不锈钢法兰",
            "type":"products","category":"法兰","code":"P-1001","attributes":{"直径":"DN50"}}]""")
        // as the purchase order screen starts it for a supplier's materials
        val picker = Robolectric.buildActivity(AddMaterialActivity::class.java,
                AddMaterialActivity.newIntent(context, orderType = 2, customerId = 7L)).setup().get()
        idleUntil()
        val url = request("GET", "/api/item/products/match").requestUrl!!
        // For order type 2 the customerId goes out as supplierId.
        assertEquals(listOf("7", "2", "0", "30"), listOf("supplierId", "orderType", "start", "length").map { url.queryParameter(it) })
        clickText(picker.window.decorView, "P-1001 | 不锈钢法兰")

        shadowOf(picker).clickMenuItem(R.id.scan)
        val scanRequest = shadowOf(picker).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(CPScanActivity::class.java, scanRequest.intent).setup().get()
        // The code is the third field of the QR text; it becomes the search term below.
        scan.handleDecode("SP|R101|P-1001|1|件", "QR_CODE")
        // Hands the scan result back as the system would.
        shadowOf(picker).receiveResult(scanRequest.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        idleUntil()
        assertEquals("P-1001", request("GET", "/api/item/products/match").requestUrl!!.queryParameter("search"))

        picker.window.decorView.click(R.id.btnConfirm)
        var picked: List<MaterialItemModel>? = null
        AddMaterialActivity.onResult(shadowOf(picker).resultIntent) { picked = it }
        // Material 101 comes back once.
        assertEquals(listOf("101"), picked!!.map { it.itemId })
    }

    @Test
    fun m5_scanResultTakesTheCodeFieldsOfAQrCode() {
        val results = listOf("6901234567892", "SP|R1|P-1|1|件", "SP|R1|P-1|1|件|T-9").map { content ->
            var fields: Pair<String?, String?>? = null
            CPScanActivity.onResult(Intent().putExtra("content", content)) { code, tcn -> fields = Pair(code, tcn) }
            fields
        }
        // A plain barcode yields no fields. Five fields give the code, and a sixth adds the second
        // value.
        assertEquals(listOf(Pair(null, null), Pair("P-1", null), Pair("P-1", "T-9")), results)
    }

    @Test
    fun m6_viewerSavesARemotePhotoAndDeletesOne() {
        val local = File(context.cacheDir, "b.jpg").apply { writeBytes(ByteArray(8)) }
        // One remote photo and one local photo; the title reads position/count.
        val photos = arrayListOf(ViewPhotoModel(Uri.parse(server.url("/files/a.jpg").toString()), "a.jpg", "image/jpeg"),
                ViewPhotoModel(Uri.fromFile(local), "b.jpg"))
        val viewer = Robolectric.buildActivity(ViewPhotosActivity::class.java,
                ViewPhotosActivity.newIntent(context, photos)).setup().get()
        assertEquals("1/2", viewer.supportActionBar!!.title)

        shadowOf(viewer).clickMenuItem(R.id.more)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSave)!!.performClick()
        // Saving fetches the remote photo from the mock server.
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals("GET", request("GET", "/files/a.jpg").method)

        shadowOf(viewer).clickMenuItem(R.id.more)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.btnSave)!!.visibility) // saved: no second 保存到手机
        sheet.findViewById<View>(R.id.btnDelete)!!.performClick()
        // After the delete, one photo is left.
        assertEquals("1/1", viewer.supportActionBar!!.title)
        viewer.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
        var left: List<ViewPhotoModel>? = null
        ViewPhotosActivity.onResult(shadowOf(viewer).resultIntent) { left = it }
        // The result carries the photos that are left.
        assertEquals(listOf("b.jpg"), left!!.map { it.name })
    }

    @Test
    fun m7_attachmentDownloadsThenShowsInTheDocumentScreen() {
        // The first size is a byte count: 102400 / 1024 = 100K. The second is text and is shown as
        // given.
        val attachments = """[{"name":"spec.txt","size":102400,"type":"text/plain","url":"${server.url("/files/spec.txt")}",
            "user":"张伟","time":"2024.03.01"},{"name":"old.doc","size":"2M","type":"application/msword","url":"u","user":"李娜"}]"""
        val detail = openDetail(DETAIL.replace(""""attachment":[]""", """"attachment":$attachments"""))
        // sizes come as a byte count or as text
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("100K·张伟·2024.03.01", "2M·李娜·")))

        clickText(detail.window.decorView, "spec.txt")
        val fileView = Robolectric.buildActivity(FileViewActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idleUntil()
        val action = fileView.findViewById<Button>(R.id.btnAction)!!
        assertEquals("下载文件", action.text)
        action.performClick()
        // The button switches to "查看文件" once the download has finished.
        waitUntil { action.text == "查看文件" }
        action.performClick()
        val display = Robolectric.buildActivity(DocumentDisplayActivity::class.java,
                shadowOf(fileView).nextStartedActivity).setup().get()
        val shown = shownTexts(display.window.decorView)
        // The document screen shows the text of the downloaded file.
        assertTrue(shown.toString(), shown.contains("查看文件") && shown.any { it.startsWith("""{"ret":true""") })
    }

    @Test
    fun m8_uploaderUploadsAPickedFileAndTheDetailCommitsIt() {
        val detail = openDetail()
        detail.window.decorView.click(R.id.btnUpload)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnFile)!!.performClick()
        pickFile(detail, "spec.pdf")
        waitUntil { requests.any { it.method == "PUT" } }
        val body = JSONObject(request("PUT", "/api/item/operate/updateAlbumAndAttachment").body.readUtf8())
        // Attachments are committed with type 2, the album with type 4.
        assertEquals(2, body.getInt("type"))
        val attachment = JSONArray(body.getString("attachment")).getJSONObject(0)
        // The url holds the upload key, and the type follows from the .pdf name.
        assertEquals(listOf("spec.pdf", "upload-key", "application/pdf"), listOf("name", "url", "type").map { attachment.getString(it) })
        assertTrue(shownTexts(detail.window.decorView).contains("spec.pdf"))
    }

    @Test
    fun m8_photoSheetStartsTheCameraAndACanceledShotAddsNothing() {
        val detail = openDetail()
        shadowOf(detail).clickMenuItem(R.id.camera)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCapture)!!.performClick()
        val capture = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The capture intent names the file the camera should write.
        assertTrue(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) != null)
        shadowOf(detail).receiveResult(capture, Activity.RESULT_CANCELED, null)
        // A canceled shot leaves no file, so a toast is shown and nothing is added.
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast())
    }
}
