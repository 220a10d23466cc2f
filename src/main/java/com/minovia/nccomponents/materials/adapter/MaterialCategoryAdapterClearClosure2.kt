/*
 * Maps a category item to its children, and returns a new empty list when children is null, so the
 * result is never null.
 */
package com.minovia.nccomponents.materials.adapter

import com.minovia.nccomponents.materials.model.CPMaterialCategoryItem
import com.minovia.nccomponents.materials.model.CPMaterialCategoryModel

@kotlin.Suppress("DEPRECATION", "UNCHECKED_CAST")
internal object MaterialCategoryAdapterClearClosure2 : Function1<CPMaterialCategoryItem, List<CPMaterialCategoryModel>> {

    override fun invoke(it: CPMaterialCategoryItem): List<CPMaterialCategoryModel> {
        return it.children ?: arrayListOf()
    }
}
