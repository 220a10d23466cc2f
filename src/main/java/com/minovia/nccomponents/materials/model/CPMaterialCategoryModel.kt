/*
 * Models a material category as returned by the category list endpoint, with optional parent and
 * spec-group references.
 */
package com.minovia.nccomponents.materials.model

import com.minovia.nccomponents.model.CPIdNameModel

/**
 * bottomCategories holds the same type, so categories nest recursively to any depth.
 */
data class CPMaterialCategoryModel(val id: Long?,
                                   val name: String?,
                                   val code: String?,
                                   val parentId: Long?,
                                   val parentCategory: CPIdNameModel?,
                                   val specGroupId: Long?,
                                   val specGroup: CPIdNameModel?,
                                   val bottomCategories: List<CPMaterialCategoryModel>?)
