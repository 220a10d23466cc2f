package com.jaltero.modules.inventory.entities

/**
 * 图片 (报工详情的附图)
 */
data class ImageBean(
    val url: String?
)
