package com.minovia.materials

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.ncbase.utils.getSearchHistory
import com.minovia.materials.ui.MTGalleryActivity
import com.minovia.materials.ui.MTSearchMaterialActivity
import com.minovia.nccomponents.materials.MaterialCategoryFragment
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

/** M1-M4: material list, search, detail with album upload, album gallery. */
@RunWith(RobolectricTestRunner::class)
class MaterialScreensTest : MaterialsTestBase() {

    /**
     * Waits for the album PUT and checks that it targets root item R101 with type 4. The album
     * JSON string is returned for the caller to check.
     */
    private fun albumCommitted(): String {
        waitUntil { requests.any { it.method == "PUT" } }
        val body = JSONObject(request("PUT", "/api/item/operate/updateAlbumAndAttachment").body.readUtf8())
        assertEquals("R101", body.getString("rootItemId"))
        assertEquals(4, body.getInt("type"))
        return body.getString("album")
    }

    @Test
    fun m1_listFiltersByStatusAndCategory() {
        answer("POST", "/api/item/category/list", """[{"id":10,"name":"金属件","bottomCategories":[{"id":11,"name":"法兰"}]}]""")
        val list = openList()
        val url = request("GET", "/api/item/productList").requestUrl!!
        // The first page asks for enabled items (status 1), sorted by code, starting at 0 with 30
        // rows.
        assertEquals(listOf("1", "code", "0", "30"), listOf("status", "sortType", "start", "length").map { url.queryParameter(it) })
        // Rows read "code | name", the attributes joined by " | ", and the type with the category.
        assertTrue(shownTexts(list.window.decorView).containsAll(listOf("P-1001 | 不锈钢法兰", "DN50 | 304", "产品  法兰")))

        // pick a first-level category, then its second level, and confirm
        list.findViewById<android.view.View>(R.id.btnCategory)!!.performClick()
        idleUntil()
        val sheet = (list.supportFragmentManager.findFragmentByTag("categoryDialog") as MaterialCategoryFragment).dialog!!
        clickText(sheet.window!!.decorView, "金属件")
        clickText(sheet.window!!.decorView, "法兰")
        sheet.findViewById<android.view.View>(R.id.btnConfirm)!!.performClick()
        idleUntil()
        // Only the picked second-level id goes in, as a bracketed list.
        assertEquals("[11]", request("GET", "/api/item/productList").requestUrl!!.queryParameter("categoryIds"))
        assertTrue(shownTexts(list.window.decorView).contains("法兰"))
    }

    @Test
    fun m2_searchesByCodeOrNameAndKeepsHistory() {
        val list = openList()
        shadowOf(list).clickMenuItem(R.id.search)
        val search = Robolectric.buildActivity(MTSearchMaterialActivity::class.java,
                shadowOf(list).nextStartedActivity).setup().get()
        search.findViewById<SearchView>(R.id.searchView)!!.setQuery("法兰", true)
        idleUntil()
        assertEquals("法兰", request("GET", "/api/item/productList").requestUrl!!.queryParameter("searchCodeOrName"))
        // The query is stored in the "material" search history.
        assertEquals(listOf("法兰"), getSearchHistory(context, "material"))
        assertTrue(shownTexts(search.window.decorView).contains("P-1001 | 不锈钢法兰"))
    }

    @Test
    fun m3_detailShowsTheMaterialAndUploadsPhotosToTheAlbum() {
        val detail = openDetail()
        assertTrue(shownTexts(detail.window.decorView).containsAll(
                listOf("P-1001", "不锈钢法兰", "产品  法兰", "启用", "可销售", "365天", "1箱", "10件")))

        shadowOf(detail).clickMenuItem(R.id.camera)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnGallery)!!.performClick()
        pickFile(detail, "new.jpg")
        val album = albumCommitted()
        // The album sent keeps the existing image and adds the new upload key.
        assertTrue(album, album.contains("upload-key") && album.contains("http://img/old.jpg"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "上传成功" }
    }

    @Test
    fun m3_detailShowsUnitRatiosThatDoNotDivideEvenly() {
        // Each unit comes with both factors, so the screen must show a ratio that does not divide
        // evenly.
        val params = """"productionAndPlanParam":{"productionParam":{"productionUnitName":"盒","baseToProductionQuantity":20,
            "productionToBaseQuantity":3}},"supplyChainParam":{
            "purchaseParam":{"purchaseUnitName":"包","baseToPurchaseQuantity":1,"purchaseToBaseQuantity":3},
            "saleParam":{"saleUnitName":"袋","baseToSaleQuantity":2,"saleToBaseQuantity":3}},"""
        // Both replacements need these exact substrings of DETAIL. params ends in a comma so that
        // it can go in front of "attachmentInfoParam".
        val detail = openDetail(DETAIL.replace("\"inventoryToBaseQuantity\":1", "\"inventoryToBaseQuantity\":3")
                .replace("\"attachmentInfoParam\"", params + "\"attachmentInfoParam\""))
        val shown = shownTexts(detail.window.decorView)
        // The quotients are rounded to four places, so 2 / 3 shows as 0.6667.
        assertTrue(shown.toString(), shown.containsAll(listOf("1箱", "3.3333件", // inventory 10 / 3
                "1盒", "6.6667件", "1包", "0.3333件", "1袋", "0.6667件"))) // production 20 / 3, purchase 1 / 3, sale 2 / 3
    }

    @Test
    fun m4_galleryAddsAnImageAndHandsTheAlbumBack() {
        val detail = openDetail()
        shownTexts(detail.window.decorView)
        detail.findViewById<RecyclerView>(R.id.rcImageGallery)!!.getChildAt(0).performClick()
        val started = shadowOf(detail).nextStartedActivityForResult
        val gallery = Robolectric.buildActivity(MTGalleryActivity::class.java, started.intent).setup().get()
        shownTexts(gallery.window.decorView)
        gallery.findViewById<android.view.View>(R.id.llAdd)!!.performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<android.view.View>(R.id.btnGallery)!!.performClick()
        pickFile(gallery, "add.jpg")
        // The upload goes to the root path of the mock server because qiniuEndpoint points there.
        waitUntil { requests.any { it.method == "POST" && it.path == "/" } }
        waitUntil { gallery.mGalleryList.any { it.key == "upload-key" } }

        gallery.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        // The gallery's result is handed to the detail by hand, which then commits the album.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(gallery).resultIntent)
        val album = albumCommitted()
        assertTrue(album, album.contains("upload-key") && album.contains("http://img/old.jpg"))
    }
}
