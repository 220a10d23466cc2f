/*
 * Wraps an optional Warehouse with mutable checked state and a chosen location.
 */
package com.jaltero.inventory.manage.model

class WarehouseModel(var pojo: Warehouse? = null, var isChecked: Boolean = false, var selectedLocation: WarehouseLocation? = null)
