/*
 * Pairs a field id and field type with an untyped value that may be null.
 */
package com.minovia.orderprocurement.procurement.model

data class ExtendedFieldParam(
    val fieldId: Long,
    val value: Any?,
    val fieldType: Int
)
