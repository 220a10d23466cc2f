/*
 * Holds a spec id, a name and attribute strings, all nullable.
 */
package com.jaltero.bean

import androidx.annotation.Keep

@Keep
data class MaterialAttributesMapModel(val specId: Long?, val name: String?, val attributes: List<String>?)
