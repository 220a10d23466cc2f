/*
 * Pairs a nullable Long key with a nullable list of strings.
 */
package com.jaltero.bean

data class MaterialKeyValue(var key: Long?, var value: List<String>?)
