/*
 * Holds one attachment's name, URL, optional type and size, all as text.
 */
package com.minovia.orderprocurement.procurement.model

data class AttachInfoParam(
    val name: String,
    val url: String,
    val type: String?,
    val size: String
)
