/*
 * Specialises ResultData over a list of MaterialItemModel and adds nullable attribute, type and
 * category lists.
 */
package com.jaltero.bean

import com.minovia.nccomponents.model.CPIdNameModel
import com.jaltero.ncbase.network.ResultData

class MaterialModel(val attributes: List<MaterialAttributesMapModel>?,
                    val types: List<CPIdNameModel>?,
					val categories: List<CPIdNameModel>?) : ResultData<List<MaterialItemModel>>()
