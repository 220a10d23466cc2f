/*
 * Holds one search entry: a changeable type number plus fixed id, name and code.
 */
package com.jaltero.modules.inventory.salesout.entities

data class SearchItem(
    var type: Int,
    val id: String,
    val name: String,
    val code: String
)
