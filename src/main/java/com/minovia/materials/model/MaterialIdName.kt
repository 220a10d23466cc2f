/*
 * Pairs a numeric id with a display name.
 */
package com.minovia.materials.model

/**
 * name falls back to a fixed text only when omitted; explicit null stays null.
 */
data class MaterialIdName(
    val id: Long?,
    val name: String? = "无"
)
