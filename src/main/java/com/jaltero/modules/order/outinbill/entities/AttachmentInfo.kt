/*
 * Holds one picked attachment plus its upload key and progress.
 */
package com.jaltero.modules.order.outinbill.entities

data class AttachmentInfo(
    val name: String,
    val path: String,
    val size: Long,
    val type: String,
    var key: String? = null,
    var progress: Int = -1
)
