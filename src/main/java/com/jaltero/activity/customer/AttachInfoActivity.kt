/*
 * Edits a list of image attachments. It receives AttachItem objects in an intent extra, turns them
 * into ImageInfoItem entries for the image selector view and returns the edited list as the
 * activity result. Tapping an image opens a photo viewer, and the viewer's returned image list
 * replaces the selector's images. Saving maps each local image's key, bigFile and smallFile back
 * onto name, path and thumbnail, under the same "attachItems" key used for input. Backing out with
 * images present asks for confirmation first.
 */
package com.jaltero.activity.customer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import com.minovia.nccomponents.photoview.ViewPhotosActivity
import com.jaltero.BaseActivity
import com.jaltero.bean.AttachItem
import com.jaltero.bean.UploadInfo
import com.jaltero.modules.comm.views.ImageSelectorView.ImageInfoItem
import com.jaltero.newcore.R
import com.jaltero.util.CHECK_CAMERA_PERMISSION_REQUEST
import kotlinx.android.synthetic.main.activity_upload_image.*

class AttachInfoActivity : BaseActivity() {

    private val SHOW_PHOTO_GALLERY_REQUEST = 1

    companion object {
        /**
         * The list is cast rather than copied, so it must already be an ArrayList at runtime. The
         * intent carries only the extra and sets no target component.
         */
        fun newIntent(attachItems: List<AttachItem>) = Intent().apply {
            putParcelableArrayListExtra("attachItems", attachItems as ArrayList<AttachItem>)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_image)

        setSupportActionBar(toolbar30)
        supportActionBar!!.title = "添加附件"
        toolbar30.setNavigationOnClickListener {
            finish()
        }
        image_selector_view.attachActivity(this)

        // If the extra is missing, the selector starts empty.
        intent.getParcelableArrayListExtra<AttachItem>("attachItems")?.let { attachitems ->
            image_selector_view.setLocalImages(attachitems.map { item ->
                ImageInfoItem(item.thumbnail, item.path, 0, item.imageInfo.name, 1)
            })
        }

        // The viewer gets every image and starts at the tapped position, and its result comes back
        // under SHOW_PHOTO_GALLERY_REQUEST.
        image_selector_view.imageClickListener = { pos, images ->
            startActivityForResult(ViewPhotosActivity.newIntentWithLocalImage(this@AttachInfoActivity, arrayListOf(*images), pos), SHOW_PHOTO_GALLERY_REQUEST)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_attach_info, menu)
        return true
    }

    // Any menu item is reported as handled; only save produces a result.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                // The result is rebuilt from localImages, so each item carries only name, path and
                // thumbnail.
                val attachitems = image_selector_view.localImages.map { item ->
                    AttachItem().apply {
                        imageInfo = UploadInfo().apply {
                            name = item.key
                        }
                        path = item.bigFile
                        thumbnail = item.smallFile
                    }
                }

                setResult(Activity.RESULT_OK, Intent().apply {
                    putParcelableArrayListExtra("attachItems", ArrayList(attachitems))
                })

                finish()
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CHECK_CAMERA_PERMISSION_REQUEST) {
            // Only the first grant result is checked: a grant reopens the selector, while a denial
            // or an empty result does nothing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                image_selector_view.openSelector()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SHOW_PHOTO_GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            val images = data?.getStringArrayListExtra("images")
            // A missing or empty "images" list leaves the selector's images unchanged.
            if (images != null && images.isNotEmpty()) {
                image_selector_view.onImageChanged(images)
            }
            ViewPhotosActivity.onResult(data) {
                // Each returned uri becomes its string, and a null uri becomes an empty string.
                it.map { it.uri?.toString() ?: "" }
            }
        }
    }

    override fun onBackPressed() {
        // The dialog appears only when images is non-empty; the negative button just closes the
        // dialog and keeps the screen open.
        if (image_selector_view.images.isNotEmpty()) {
            AlertDialog.Builder(this)
                    .setMessage("确认取消保存上传的图片吗？")
                    .setPositiveButton("确定") { _, _ ->
                        finish()
                    }.setNegativeButton("取消", null).show()
        } else {
            finish()
        }
    }
}
