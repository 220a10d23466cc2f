/*
 * Pairs a material type's numeric id with its name.
 */
package com.jaltero.inventory.manage.model

data class MaterialTypeInfo(val id: Int, val name: String)
