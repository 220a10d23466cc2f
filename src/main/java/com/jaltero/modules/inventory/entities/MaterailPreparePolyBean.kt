/*
 * Mutable container for a nullable list of Task entries, plus a total count, a flag and tags.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.UnitMap

class MaterailPreparePolyBean {
    var data: MutableList<Task>? = null
    var recordsTotal = 0
    var ret = false
    var tags: List<Any>? = null
    /**
     * LinkedHashMap keeps its keys in insertion order.
     */
    var unit_map: LinkedHashMap<String, UnitMap>? = null
}
