package com.jaltero.ncbase.service.model

/**
 * 上传信息
 *
 * @param status 最新变化
 * @param progress 最新进度
 * @param key 上传成功后返回的url
 */
class UploadingInfo(
        var status: NCUploaderStatus = NCUploaderStatus.PREPARE,
        var progress: Int = 0,
        var errMessage: String? = null,
        var key: String? = null)
