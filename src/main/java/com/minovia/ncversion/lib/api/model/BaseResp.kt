package com.minovia.ncversion.lib.api.model

/**
 * <pre>
 *     desc   : 版本服务器的返回基类，code为0时成功
</pre> *
 */
open class BaseResp<T>(
    var code: Int? = null,
    var msg: String? = null
)
