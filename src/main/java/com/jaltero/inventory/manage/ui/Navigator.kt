/*
 * Declares the screen changes the inventory screens can ask for: product selection and inventory
 * detail open and close, and the stock in/out and move screens.
 */
package com.jaltero.inventory.manage.ui

import com.jaltero.inventory.manage.model.ProductInventoryInfo

interface Navigator {
    fun enterProductSelect(type: Int)

    fun closeProductSelect()

    fun enterInOutStock(products: List<ProductInventoryInfo>)

    fun enterMoveStock(product: ProductInventoryInfo)

    fun enterInventoryDetail()

    fun closeInventoryDetail()
}
