package com.jaltero.ncbase.service.model

/**
 * 仓库的库位
 */
class WarehouseBinModel(val id: Long, val name: String?)
