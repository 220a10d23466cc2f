/*
 * Holds a spec id and name with its nullable list of attribute strings.
 */
package com.minovia.materials.model

data class MaterialAttribute(
    val specId: Long?,
    val name: String?,
    val attributes: List<String>?
)
