/*
 * Acts as the upload progress callback for one picked media item. It finds the matching item by
 * its small thumbnail path and copies state, progress and any non-blank key onto it. It then posts
 * a redraw through the view's handler. A nonzero state moves on to the next upload in the shared
 * queue.
 */
package com.jaltero.modules.comm.views

import cn.finalteam.rxgalleryfinal.bean.MediaBean

import com.jaltero.ncbase.algorithm.Queue

import io.reactivex.disposables.Disposable

class ImageSelectorViewUploadImagesClosure(val view: ImageSelectorView,
                           val imageMedia: MediaBean,
                           val queue: Queue<MediaBean>) :
        (Int, String?, Int, String?, Disposable?) -> Unit {
    override fun invoke(state: Int, message: String?, progress: Int, pathKey: String?, d: Disposable?) {
        val item = view.findImageItem(imageMedia.thumbnailSmallPath)
        if (item != null) {
            item.state = state
            item.progress = progress
            if (!pathKey.isNullOrBlank()) {
                // A null or blank key leaves any earlier key in place.
                item.key = pathKey
            }
            view.mHandler.post { view.imageAdapter.notifyDataSetChanged() }
        } else {
            d?.dispose() //没有图片了？就取消上传
        }
        // This runs whether or not the item was found, so a removed image still lets the queue
        // advance.
        if (state != 0) {
            view.uploadImages(queue)
        }
    }
}
