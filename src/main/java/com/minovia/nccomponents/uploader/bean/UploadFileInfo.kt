package com.minovia.nccomponents.uploader.bean

import android.net.Uri
import com.jaltero.ncbase.service.model.NCUploaderStatus

/**
 * UI 展示 / 上传需要实用的信息成员。
 */
data class UploadFileInfo(
        //上传任务对象的id
        var taskId: String? = null,
        //任务的状态
        var state: NCUploaderStatus? = NCUploaderStatus.PREPARE,
        //文件上传进度
        var progress: Int = 0,
        //文件uri
        var uri: Uri?,
        //文件的短路径
        var smallPath: String? = null,
        //文件名
        var name: String = "",
        //文件的mimeType. 本类并不负责获取. 可根据文件名或uri识别并传入
        var mimeType: String = "",
        //type="file" 表示文件
        var type: String?,
        //带单位的描述. 如 "345k", "1024M"
        var size: String = "0k",
        //文件大小. 字节数. Byte为单位
        var length: Long = 0L,
        //文件存储在云端的的文件名
        var key: String = "",
        //UI展示用. 上传文件的拥有者
        var people: String = "",
        //UI展示用. 上传文件的日期
        var uploadedDate: String = "",
        //UI数据变化的回调. 可以理解为重画引用了此类对象的列表UI view
        var onDataChangedNotify: (() -> Unit)? = null
)
