/*
 * Pairs an attribute id with its list of values; either may be null.
 */
package com.minovia.materials.parambean

data class AttributeParam(
    /**
     * 属性ID
     */
    val key: Long?,

    /**
     * 属性值
     */
    val value: List<String>?
)
