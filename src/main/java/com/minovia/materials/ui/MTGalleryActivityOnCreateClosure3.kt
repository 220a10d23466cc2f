/*
 * Saves the selected gallery images: each one with an http or https uri is downloaded, and once
 * every download task has succeeded a toast confirms it and the files are passed to
 * scanImageMedia.
 */
package com.minovia.materials.ui

import android.view.View
import com.jaltero.ncbase.service.NCDownloader
import com.jaltero.ncbase.service.autoCanceled
import com.jaltero.ncbase.service.model.NCDownloadStatus
import com.jaltero.ncbase.utils.md5
import com.jaltero.ncbase.utils.ncGetExtension
import com.jaltero.ncbase.utils.scanImageMedia
import com.jaltero.ncui.utils.showToast
import java.io.File

internal class MTGalleryActivityOnCreateClosure3(private val activity: MTGalleryActivity): View.OnClickListener {

    override fun onClick(view: View?) {
        val arr = ArrayList<MTGalleryActivity.GalleryItem>()
        activity.mGalleryList.forEach {
            if (it.isSelected) arr.add(it)
        }

        // With nothing selected the click does nothing.
        if (!arr.isNullOrEmpty()) {
            showToast(activity, "正在保存...")

            val downloader = NCDownloader().autoCanceled(activity)

            arr.forEach { item ->
                if (item.uri?.scheme == "http" || item.uri?.scheme == "https") {
                    // The file name is the md5 of the uri string, a dot, and ncGetExtension of the
                    // item name, which is empty when the name is null; items with other schemes,
                    // such as local files, are not downloaded.
                    downloader.addTask(item.uri!!.toString(), "${item.uri.toString().md5()}.${(item.name ?: "").ncGetExtension()}")
                }
            }

            downloader.subscribe { tasks ->
                val arr = ArrayList<File>()

                var count = 0

                tasks.forEach { task ->
                    if (task.status == NCDownloadStatus.SUCCESS) {
                        count++
                        arr.add(task.localFile!!)
                    }
                }

                // While any task is unfinished or failed the counts differ, so the toast and media
                // scan wait until every task has succeeded.
                if (count == tasks.size) {
                    downloader.cancel()
                    showToast(activity, "已保存")
                    scanImageMedia(activity, arr)
                }
            }
        }
    }
}
