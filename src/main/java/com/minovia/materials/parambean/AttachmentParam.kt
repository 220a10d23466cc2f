/*
 * Carries the parameters for fetching one item's attachments from the server: the item's server
 * id, the attachment type and optional attachment fields.
 */
package com.minovia.materials.parambean

class AttachmentParam(
    /**
     * 物品列表中的服务器id
     */
    var rootItemId: String,

    /**
     * 要从服务器拉取的附件类型
     */
    var type: Int,

    /**
     * 蓝图,图分表
     */
    var blueprint: String? = null,

    /**
     * 附件
     */
    var attachment: String? = null,

    /**
     * 相册
     */
    var album: String? = null,

    /**
     * 备注
     */
    var comments: String? = null
)
