/*
 * Records the id of a newly created upload task on its UploadFileInfo, so the file can later be
 * matched to that task.
 */
package com.minovia.nccomponents.uploader

import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.service.model.NCUploadTask

import io.reactivex.functions.Consumer

internal class NCFileUploaderViewAddToUploadDClosure(val info: UploadFileInfo) : Consumer<NCUploadTask> {
    override fun accept(task: NCUploadTask) {
        info.taskId = task.id
    }
}
