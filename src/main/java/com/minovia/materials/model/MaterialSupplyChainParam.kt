/*
 * Holds a material's supply-chain purchase and sale parameters, each nullable.
 */
package com.minovia.materials.model

data class MaterialSupplyChainParam(
    val purchaseParam: MaterialSupplyChainPurchaseParam?,
    val saleParam: MaterialSupplyChainSaleParam?
)
