/*
 * Holds the endpoint paths and request parameter names shared with the service declarations, plus
 * a factory that creates the service.
 */
package com.jaltero.inventory.manage.api

import com.jaltero.ncbase.network.networkRetrofit

/**
 * These strings repeat the paths in the service annotations, so changing a path means editing both
 * places.
 */
const val warehouses = "/api/inventory/warehouse/data/data-auth"
const val products_categories = "/api/item/categories/data/data-auth"//配件类别筛选
const val inventory_v4 = "/api/inventory/v4/inventory"
const val inventory = "/api/inventory"
const val inventory_detail = "/api/inventory/item/inventory/detail"
const val warehouse_move = "/api/inventory/transference/v2"
const val stock_batch_item = "/api/inventory/stockBatch"
const val check_batch = "/api/inventory/stock_batch/existence"
const val item_locations = "/api/inventory/item/locations"//物料配件关联库位列表
const val item_global_quantity = "/api/product/itemGlobalQuantity"//产品库存数量
const val inventory_location_info = "/api/inventory/warehouse/bin/inventory"
const val lock_warehouse_detail = "/api/inventory/lock/detail"
// Constants
const val START = "start"
const val LENGTH = "length"
const val SEARCH = "search"
const val FILTER = "filter"
const val END = "end"
const val WAREHOUSE_ID = "warehouse_id"

private var api: InventoryManageService? = null

/**
 * Calls networkRetrofit and create on every call, so each caller gets its own service proxy built
 * from whatever Retrofit instance networkRetrofit returns.
 */
fun apiService(): InventoryManageService =
    networkRetrofit().create(InventoryManageService::class.java)
