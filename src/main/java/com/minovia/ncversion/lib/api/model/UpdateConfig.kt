package com.minovia.ncversion.lib.api.model

/**
 * <pre>
 *     desc   : 后台更新配置
</pre> *
 */
data class UpdateConfig(
    var updateType: Int? = 0
)
