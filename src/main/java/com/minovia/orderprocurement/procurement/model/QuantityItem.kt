/*
 * Mutable pair of a root item id and a quantity, both nullable and reassignable.
 */
package com.minovia.orderprocurement.procurement.model

import java.math.BigDecimal

class QuantityItem(var rootItemId: String?, var quantity: BigDecimal?)
