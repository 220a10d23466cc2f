package com.jaltero.modules.index.entitties

/**
 * Groups menu items under a module name; the list is reassignable.
 */
data class IndexMenuEntity (
    val moduleName: String?,
    var list: List<IndexMenuItemEntity>?,
)
