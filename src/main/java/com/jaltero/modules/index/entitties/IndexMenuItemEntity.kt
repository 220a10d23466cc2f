package com.jaltero.modules.index.entitties

import java.math.BigDecimal

/**
 * Describes one menu item; quantity defaults to null when Kotlin code omits it.
 */
data class IndexMenuItemEntity(
    val id: Long?,
    val name: String?,
    val alias: String?,
    val moduleType: String?,
    val orderTag: Int?,
    val mappingVersion: String?,
    val quantity: BigDecimal? = null,
)
