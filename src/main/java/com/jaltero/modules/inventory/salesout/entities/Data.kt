/*
 * Holds tasks, an insertion-ordered map from string keys to UnitMapBean, and nullable search info.
 */
package com.jaltero.modules.inventory.salesout.entities

import com.jaltero.modules.inventory.entities.UnitMapBean

data class Data(
    val tasks: List<Task>,
    val unitMap: LinkedHashMap<String, UnitMapBean>,
    val searchInfo: SearchInfo?
)

/**
 * Four distinct integer codes, one per search kind.
 */
const val SEARCH_TYPE_PRODUCT = 1
const val SEARCH_TYPE_CUSTOMER = 2
const val SEARCH_TYPE_ORDER = 3
const val SEARCH_TYPE_BATCH = 4
