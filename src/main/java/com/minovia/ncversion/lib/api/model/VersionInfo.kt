package com.minovia.ncversion.lib.api.model

/**
 * <pre>
 *     desc   : 最新版本信息（接口返回与推送数据）
</pre> *
 */
data class VersionInfo(
    var name: String? = null,
    var updateLog: String? = null,
    var channelId: String? = null,
    var state: Int = 0,
    var appInfo: AppInfo? = null,
    var updateConfig: UpdateConfig? = null
) : BaseResp<VersionInfo>()
