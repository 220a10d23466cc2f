/*
 * A selectable option: an id and display value tied to a fieldId.
 */
package com.minovia.orderprocurement.procurement.model

data class SelectValueModel(val id: Int, val value: String, val fieldId: Int)
