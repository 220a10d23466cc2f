/*
 * Identifies a material category by a nullable string id and name.
 */
package com.minovia.materials.model

data class MaterialCategory(
    val id: String?,
    val name: String?,
)
