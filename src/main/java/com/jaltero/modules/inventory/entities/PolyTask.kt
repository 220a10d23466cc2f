/*
 * Pairs preparation entries with an optional, insertion-ordered map of UnitMapBean keyed by
 * string.
 */
package com.jaltero.modules.inventory.entities

data class PolyTask(
    var unitMap: LinkedHashMap<String, UnitMapBean>?,
    var tasks: List<PolymerizationMaterialPreparationBean>
)
