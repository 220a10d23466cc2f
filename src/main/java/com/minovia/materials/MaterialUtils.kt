/*
 * Joins the value of each attribute with " | ", returning an empty string for a null or empty
 * list.
 */
package com.minovia.materials

import com.minovia.materials.model.MaterialValueAttribute

fun formatAttributes(attrs: List<MaterialValueAttribute>?): String {
    StringBuilder().run {
        attrs?.forEachIndexed { index, item ->
            append(item.value)
            // No separator follows the last item, so values a and b give "a | b".
            if (index < attrs.size - 1) {
                append(" | ")
            }
        }
        return this.toString()
    }
}
