/*
 * Bundles nullable task, unit, tag and attribute data, where the unit and attribute maps keep
 * insertion order.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.Tag

data class DataBean(
    var tasks: List<Task>?,
    var unitMap: LinkedHashMap<String, UnitMapBean>?,
    var tags: List<Tag>? = null,
    var attributesMap: LinkedHashMap<String, List<String>>? = null,
    var attributes: List<String>? = null
)
