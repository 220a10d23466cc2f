/*
 * Pairs a nullable task list with an optional, insertion-ordered UnitMapBean map.
 */
package com.jaltero.modules.inventory.entities

class ProductInventoryTaskModel(
    val tasks: List<ProductInventoryTask>?,
    val unitMap: LinkedHashMap<String, UnitMapBean>?
)
