/*
 * Filter attribute with a mutable id, name and nullable list of values.
 */
package com.jaltero.bean

import androidx.annotation.Keep

@Keep
class MaterialFilterAttributes(var id: Long = 0L, name: String = "", var values: List<MaterialFilterAttributesItem>? = null) {
    var name: String = name
}
