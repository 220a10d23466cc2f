package com.minovia.ncversion.lib.api.model

/**
 * <pre>
 *     desc   : app信息
</pre> *
 */
data class AppInfo(
    var id: Int?,
    var appName: String?,
    var versionName: String?,
    var versionCode: Int?,
    var packageName: String?,
    var fileSize: Long? = 0L,
    var filename: String?,
    var url: String,
    var createdDate: String
)
