/*
 * Models one level of a category drill-down: the level's children, the chosen child, and a depth
 * index that labels and advances the next level.
 */
package com.minovia.nccomponents.materials.model

class CPMaterialCategoryItem(var name: String? = null,
                             var selectChild: CPMaterialCategoryModel? = null,
                             var children: List<CPMaterialCategoryModel>? = null,
                             var index: Int = 1) {

    fun getNextSectionTitle(): String {
        // Index 1 returns the second-level title and index 4 the fifth; any other index, including
        // 0, returns an empty string.
        return when (index) {
            1 -> "二级分类"
            2 -> "三级分类"
            3 -> "四级分类"
            4 -> "五级分类"
            else -> ""
        }
    }

    fun getNextIndex(): Int {
        return index + 1
    }

}
