/*
 * Builds an uploader for the view whose subscriber forwards each changed task to the upload entry
 * carrying the same task id.
 */
package com.minovia.nccomponents.uploader

import com.jaltero.ncbase.service.NCUploader

/**
 * 此类是lambda.
 * 创建上传器并订阅任务变化, 将每个任务的变化分发给对应的上传文件信息.
 */
internal class NCFileUploaderViewMUploaderClosure2(private val view: NCFileUploaderView) : () -> NCUploader {
    override fun invoke(): NCUploader = NCUploader(view.context).subscribe {
        it.forEach { task ->
            for (uploadFile in view.mUploadList) {
                if (uploadFile.taskId == task.id) {
                    view.onUploadChanged(uploadFile, task)
                    // Only the first entry with this id is notified.
                    break
                }
            }
        }
    }
}
