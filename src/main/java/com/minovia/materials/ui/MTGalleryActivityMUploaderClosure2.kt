/*
 * Creates the activity's uploader, cancelled with the activity; on each update every task is
 * passed to the gallery entry with the same local uri, and the menu item is enabled once all tasks
 * succeed.
 */
package com.minovia.materials.ui

import com.jaltero.ncbase.service.NCUploader
import com.jaltero.ncbase.service.autoCanceled
import com.jaltero.ncbase.service.model.NCUploaderStatus

internal class MTGalleryActivityMUploaderClosure2(private val activity: MTGalleryActivity):() -> NCUploader{

    override fun invoke() = NCUploader(activity).subscribe { tasks ->
        var count = 0

        for (task in tasks) {
            activity.mGalleryList.find { it.localUri == task.uri }?.let {
                activity.onUploadChanged(it, task)
            }

            if (task.status == NCUploaderStatus.SUCCESS) count++
        }

        // An empty task list also enables it, since 0 equals 0.
        if (count == tasks.size) activity.mSelectMenuItem?.isEnabled = true
    }.autoCanceled(activity)
}
