/*
 * Handles a click on an image cell. When fewer than 8 images are held, the first cell opens the
 * picture selector, but only after the camera permission check passes. Any other click passes the
 * image index and every large-image file to the view's click listener.
 */
package com.jaltero.modules.comm.views

import com.jaltero.util.CHECK_CAMERA_PERMISSION_REQUEST
import com.jaltero.util.checkCameraPermission

import io.reactivex.functions.Consumer

class ImageSelectorViewImageAdapterImageHolderClosure2(val holder: ImageSelectorView.ImageAdapter.ImageHolder) : Consumer<Any> {

    override fun accept(t: Any?) {
        val view = holder.adapter.view
        val pos = holder.itemPosition
        var itemPosition: Int? = pos
        // The limit of 8 decides whether the add cell exists. At 8 or more images every cell is an
        // image, so no shift is made.
        if (view.imageItemList.size < 8
                && pos == 0) {
            //点击第一个,就是要选择图片，打开选择器
            when {
                view.activity != null -> {
                    if (checkCameraPermission(view.activity!!, CHECK_CAMERA_PERMISSION_REQUEST)) {
                        view.openSelector()
                    }
                }
                view.fragment != null -> {
                    if (checkCameraPermission(view.fragment!!, CHECK_CAMERA_PERMISSION_REQUEST)) {
                        view.openSelector()
                    }
                }
                else -> {
                    // The view must be attached to an activity or a fragment before clicks arrive,
                    // or this throws.
                    throw Exception("ImageSelectorView need attach activity or fragment")
                }
            }
        } else {
            // with fewer than 8 images the first cell is the add entry, so image indexes are shifted by one
            if (view.imageItemList.size < 8) {
                // With 3 images, clicking cell 2 reports image index 1.
                itemPosition = itemPosition!! - 1
            }
            val bigFiles = view.imageItemList.map {
                // Every item must already have bigFile set, or this non-null assertion throws.
                it.bigFile!!
            }.toTypedArray()
            view.imageClickListener?.invoke(itemPosition!!, bigFiles)
        }
    }
}
