/*
 * Uploads picked photos and merges them into the material's album. Photos over 5 MB are skipped
 * with a toast, and the rest become upload tasks. Each uploader update rebuilds the list of
 * finished items. Once every task has succeeded, the new items and the existing album are
 * committed, the detail is reloaded, and the uploader is cancelled.
 */
package com.minovia.materials.ui

import com.minovia.materials.ui.MTGalleryActivity.GalleryItem
import com.minovia.nccomponents.photoview.model.PhotoModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.service.NCUploader
import com.jaltero.ncbase.service.autoCanceled
import com.jaltero.ncbase.service.model.NCUploaderStatus
import com.jaltero.ncui.utils.showToast

class MTMaterialDetailActivityOnOptionsItemSelectedClosure(val activity: MTMaterialDetailActivity) : (List<PhotoModel>) -> Unit {
    override fun invoke(photos: List<PhotoModel>) {
        if (photos.isNotEmpty()) {
            activity.showToast("正在上传...")
            val uploader = NCUploader(activity).autoCanceled(activity)
            photos.forEach {
                // The limit is 5 * 1024 * 1024 = 5,242,880. return@forEach skips only this photo,
                // so the others are still queued.
                if (it.size > 1024 * 1024 * 5) {
                    activity.showToast("图片尺寸不得大于5M")
                    return@forEach
                }
                uploader.addTask(it.uri, it)
            }
            val images = mutableListOf<MTGalleryActivity.GalleryItem>()
            uploader.subscribe({ tasks ->
                images.clear()
                // Each update passes all tasks, so the list is rebuilt from scratch after the
                // clear rather than appended to.
                tasks.forEach {
                    if (it.status == NCUploaderStatus.SUCCESS) {
                        val model = it.useData as? PhotoModel
                        images.add(GalleryItem(name = model?.name, mimeType = model?.mimeType, url = it.key))
                    }
                }
                // Commit only once every task has uploaded successfully
                if (images.size == tasks.size) {
                    // Existing album entries are appended after the new uploads, so the committed
                    // list holds both.
                    activity.mDetailViewModel.materialDetail?.album?.forEach {
                        images.add(GalleryItem(name = it.name, mimeType = it.type, url = it.url))
                    }
                    activity.mDetailViewModel.commitAlbum(images).subscribe { result ->
                        if (result.success == true) {
                            activity.showToast("上传成功")
                            activity.mDetailViewModel.getMaterialDetail(activity.id)
                        }
                    }.autoDisposable(activity)
                    uploader.cancel()
                }
            })
        }
    }
}
