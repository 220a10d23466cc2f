/*
 * Shows a bottom-sheet dialog that offers camera capture, a gallery pick or cancel, and turns the
 * chosen images into PhotoModel lists for the listener set by subscribe. Each button dismisses the
 * sheet before it acts. singleSelect and subscribe return the instance for chaining and may be
 * called any time before a button is tapped, since the handlers read the fields only on click.
 */
package com.minovia.nccomponents.photoview

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.Button
import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.bean.MediaBean
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent
import com.minovia.nccomponents.R
import com.minovia.nccomponents.photoview.model.PhotoModel
import com.minovia.nccomponents.takePicture
import com.jaltero.ncbase.utils.ImageUtil
import com.jaltero.ncbase.utils.ncSaveThumbnailBitmap
import com.jaltero.ncui.dialog.createBottomDialog
import com.jaltero.ncui.utils.showToast
import java.io.File

class SelectPhotosDialog(val context: Context) {
    /**
     * Assigned at the end of init; the click handlers use it only when tapped, after construction.
     */
    internal lateinit var mUploadDlg: Dialog
    /**
     * Last gallery result, passed back to the gallery so earlier picks appear preselected.
     */
    internal val mSelected = ArrayList<MediaBean>()
    internal var mGallerySingle: Boolean = false
    internal var mSelectListener: ((List<PhotoModel>) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.cp_photo_upload_sheet, null)

        view.findViewById<Button>(R.id.btnCapture).setOnClickListener {
            mUploadDlg.dismiss()

            takePicture(view.context) { file ->
                if (file != null) {
                    // Only the thumbnail uses the bitmap scaled with 300 and 300; the Uri, name
                    // and size come from the full file.
                    val bitmap = ImageUtil.scaleBitmap(file.absolutePath, 300, 300)
                    val thumb = ncSaveThumbnailBitmap(bitmap)
                    mSelectListener?.invoke(arrayListOf(PhotoModel(thumb, Uri.fromFile(file), file.name, "image/jpeg", file.length())))
                    // Recycled only after the thumbnail is saved and the listener has run.
                    bitmap.recycle()
                } else {
                    showToast(view.context, "文件不存在")
                }
            }
        }

        view.findViewById<Button>(R.id.btnGallery).setOnClickListener {
            mUploadDlg.dismiss()

            val rxGallery = RxGalleryFinal
                    .with(view.context)
                    .image()
                    .selected(mSelected)
                    .imageLoader(ImageLoaderType.PICASSO)
                    .hideCamera()
                    .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                        override fun onEvent(t: ImageMultipleResultEvent) {
                            // Cleared before every result, so an empty result also drops the
                            // stored selection and reports nothing.
                            mSelected.clear()
                            if (t.result.size > 0) {
                                mSelected.addAll(t.result)
                                val photos = mutableListOf<PhotoModel>()
                                t.result.forEach {
                                    photos.add(PhotoModel(it.thumbnailSmallPath, Uri.fromFile(File(it.originalPath)), it.bucketDisplayName, it.mimeType, it.length))
                                }
                                mSelectListener?.invoke(photos)
                            }
                        }

                    })
            if (mGallerySingle) {
                rxGallery.openGallery()
            } else {
                // Multiple mode caps the pick at 50 images; single mode skips multiple() entirely.
                rxGallery.multiple().maxSize(50).openGallery()
            }
        }

        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            mUploadDlg.dismiss()
        }

        mUploadDlg = createBottomDialog(context, view)
    }

    fun singleSelect(single: Boolean): SelectPhotosDialog {
        mGallerySingle = single
        return this
    }

    fun subscribe(l: (List<PhotoModel>) -> Unit): SelectPhotosDialog {
        mSelectListener = l
        return this
    }

    fun show() {
        mUploadDlg.show()
    }
}
