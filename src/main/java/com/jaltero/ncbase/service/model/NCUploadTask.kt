package com.jaltero.ncbase.service.model

import android.net.Uri
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID

/**
 * 上传信息
 *
 * @param id 任务id
 * @param status 任务状态
 * @param progress 上传进度
 * @param errMessage 上传错误信息
 * @param uri 图片的uri
 * @param length 上传图片长度，uri代表的图片文件大小
 * @param key 上传成功后返回的url
 * @param isCancel 请求取消
 * @param useData 使用者自定义存用的
 * @param observer 持续的数据监听者
 */
class NCUploadTask(
        val id: String = UUID.randomUUID().toString(),
        var status: NCUploaderStatus = NCUploaderStatus.PREPARE,
        var progress: Int = 0,
        var errMessage: String? = null,
        var uri: Uri? = null,
        var length: Long = 0L,
        var key: String? = null,
        var isCancel: Boolean = false,
        var useData: Any? = null,
        var observer: BehaviorSubject<NCUploadTask>? = null
)
