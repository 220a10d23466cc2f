package com.jaltero.ncbase.service.model

import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.UUID

/**
 * @param id 下载任务id
 * @param status 下载状态
 * @param fileName 文件名
 * @param progress 进度
 * @param localFile 任务结束的时候的本地文件
 * @param url 任务结束的时候的下载链接
 * @param isCancel 请求取消
 */
class NCDownloadTask(
        val id: String = UUID.randomUUID().toString(),
        var status: NCDownloadStatus = NCDownloadStatus.PREPARE,
        var fileName: String = "",
        var progress: Int = 0,
        var errMessage: String = "",
        var localFile: File? = null,
        var url: String? = null,
        var isCancel: Boolean = false,
        var observer: PublishSubject<NCDownloadTask> = PublishSubject.create())
