package com.minovia.nccomponents.photoview.model

import android.net.Uri

/**
 * 选择（拍照或相册）的照片
 *
 * @property thumbnail 缩略图路径
 * @property uri 原图
 * @property size 原图字节数
 */
data class PhotoModel(
    val thumbnail: String,
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val size: Long
)
