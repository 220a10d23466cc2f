/*
 * Pairs an attribute key with the list of string values selected for it.
 */
package com.minovia.nccomponents.materials.model

data class CPAttributeParam(val key: Long?,
                            val value: List<String>?)
