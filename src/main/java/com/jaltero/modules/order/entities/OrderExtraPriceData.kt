/*
 * Holds an extra price item's name, price and currency type as strings.
 */
package com.jaltero.modules.order.entities

data class OrderExtraPriceData(
        var name: String = "",
        var price: String = "",
        var currencyType: String = ""
)
