/*
 * Pairs a spec id and name with that spec's attribute values.
 */
package com.minovia.nccomponents.materials.model

data class MaterialAttributesModel(val specId: Long?,
                                   val name: String?,
                                   val attributes: List<String>?)
