/*
 * Click handler for the gallery option. It closes the upload dialog and opens an RxGalleryFinal
 * picker for several images, at most 10, with the camera entry hidden. Each picked image is queued
 * through addToUpload. Its UploadFileInfo carries a file uri of the original, the small thumbnail
 * path, the bucket display name in the name slot, the image's mime type, and its length both
 * formatted and raw.
 */
package com.minovia.nccomponents.uploader

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import android.view.View

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent

import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.utils.ncFormatFileSize

import java.io.File

internal class NCFileUploaderViewInternalInitInlinedApplyLambda2(val anchorView: View, val uploaderView: NCFileUploaderView, val activity: Activity?, val fragment: Fragment?, val fileLabel: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        uploaderView.mUploadDlg?.dismiss()
        // The subscriber is attached before openGallery, so the picker's result event reaches the
        // onEvent handler below.
        RxGalleryFinal
                .with(anchorView.context)
                .image()
                .imageLoader(ImageLoaderType.PICASSO)
                .multiple()
                .maxSize(10)
                .hideCamera()
                .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                    override fun onEvent(imageMultipleResultEvent: ImageMultipleResultEvent?) {
                        // An empty selection queues nothing.
                        if (imageMultipleResultEvent!!.result.size > 0) {
                            imageMultipleResultEvent.result.forEach {
                                val uri = Uri.fromFile(File(it.originalPath))
                                uploaderView.addToUpload(UploadFileInfo(null, null, 0, uri, it.thumbnailSmallPath, it.bucketDisplayName, it.mimeType, "image", it.length.ncFormatFileSize(), it.length))
                            }
                        }
                    }
                }).openGallery()
    }
}
