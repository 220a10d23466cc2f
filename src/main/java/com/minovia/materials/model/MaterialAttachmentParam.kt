/*
 * Groups two nullable AttachmentModel lists with nullable comments text.
 */
package com.minovia.materials.model

import com.minovia.nccomponents.model.AttachmentModel

data class MaterialAttachmentParam(
    val blueprint: List<AttachmentModel>?,
    val attachment: List<AttachmentModel>?,
    val comments: String?,
)
