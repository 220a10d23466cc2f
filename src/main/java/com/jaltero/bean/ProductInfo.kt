/*
 * Product record whose attributes keep insertion order through LinkedHashMap; tax_rate is the only
 * field that cannot be null.
 */
package com.jaltero.bean

import java.math.BigDecimal
import java.util.LinkedHashMap

data class ProductInfo(
    var id: String?,
    var name: String?,
    var code: String?,
    var category: String?,
    var attributes: LinkedHashMap<String, String>?,
    var tax_rate: BigDecimal,
    var unit: String?,
)
