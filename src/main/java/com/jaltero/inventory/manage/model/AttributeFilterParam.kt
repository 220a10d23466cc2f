/*
 * Mutable filter entry pairing a nullable Long key with a nullable list of string values, both
 * defaulting to null.
 */
package com.jaltero.inventory.manage.model

class AttributeFilterParam(
    var key: Long? = null,
    var value: List<String>? = null
)
