/*
 * Holds a warehouse: a required id, a nullable name and a nullable bin list.
 */
package com.jaltero.ncbase.service.model

class WarehouseModel(val id: Long, val name: String?, val warehouseBins: List<WarehouseBinModel>?)
