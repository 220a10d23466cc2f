/*
 * Pairs a string id with a description.
 */
package com.minovia.materials.model

/**
 * desc falls back to a fixed text only when omitted; explicit null stays null.
 */
data class MaterialIdDesc(
    val id: String?,
    val desc: String? = "无"
)
