/*
 * Wraps a material item list as its ResultData payload, alongside attribute, type and category
 * option lists.
 */
package com.minovia.nccomponents.materials.model

import com.minovia.nccomponents.model.CPIdNameModel
import com.jaltero.ncbase.network.ResultData

class MaterialModel constructor(
    val attributes: List<MaterialAttributesModel>?,
    val types: List<CPIdNameModel>?,
    val categories: List<CPIdNameModel>?
) : ResultData<List<MaterialItemModel>>()
