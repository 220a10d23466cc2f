/*
 * A response wrapper holding a success flag, task items, an error code and message, tags and an
 * insertion-ordered unit map.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.Tag
import com.jaltero.bean.UnitMap

class StockTaskRespLKt {
    var ret: Boolean? = false
    var data: List<StockTaskListItemBean>? = null
    var errorCode: Int? = 0
    var errorMsg: String? = null
    var tags: List<Tag>? = null
    var unit_map: LinkedHashMap<String, UnitMap>? = null
}
