/*
 * Lists the endpoint paths for procurement orders, receiving, returns, inventory and item data,
 * and builds the Retrofit service that calls them. Release builds create the service once and keep
 * it in a file-private variable. Debug builds create a new one on every call.
 */
package com.minovia.orderprocurement.api

import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.networkRetrofit

const val procurement_list = "/api/procurement/getProcurementOrders"

const val extra_field = "/api/user-center/system-config/extendedField"

const val procurement_detail = "/api/procurement/procurementOrderDetail"

const val procurement_product = "/api/procurement/product"

const val procurement_price = "/api/item/procurement/price/itemPrice"

const val create_procurement_order = "/api/procurement/createProcurementOrder"

/**
 * Also used by CommApiService.getAddressList, since both files share this package.
 */
const val order_address = "/api/enterprises/address/data/data-auth"

const val update_procurement_comment = "/api/procurement/updateProcurementOrderComment"

const val update_procurement_attachment = "/api/procurement/updateProcurementOrderAttachFiles"

const val modify_procurementOrder = "/api/procurement/modifyProcurementOrder"

const val procurement_stock_material = "/api/inventory/overStockMateriel/fetchSimpleInfo"

const val procurement_abandon = "/api/procurement/procurementOrderAbandon"

const val procurement_process_audit = "/api/procurement/process/audit"

const val finish_procurement_audit = "/api/procurement/procurementOrderAuditFinish"

const val delete_procurement = "/api/procurement/procurementOrderDelete"

const val receive_inventory = "/api/receive/receiveInventory"

const val abandon_procurement_record = "/api/receive/abandonInventory"

const val procurement_inventory_delete = "/api/receive/deleteInventory"

const val material_inventory = "/api/inventory/item/inventory"

const val procurement_order_number = "/api/procurement/number"

const val products_details = "/api/item/itemsupplier/defaults"

const val procurement_receive_record = "/api/receive/receiveRecord/v1"

const val procurement_return_record = "/api/procurement/returnRecords"

const val delete_return_record = "/api/pOrder/deleteReturnRecord"

/**
 * Same path as approval_rocesses in CommApi.kt.
 */
const val approval_rocesse = "/api/approval/processes"

const val abandon_return_record = "/api/procurement/returnRecord"

/**
 * Stays null until the first release-build call fills it; debug calls never read or write it.
 */
private var api: ProcurementApiService? = null

/**
 * With IS_DEBUG set, every call returns a new proxy; otherwise the elvis returns the cached one,
 * or creates it and stores it via also.
 */
fun procurementApiService(): ProcurementApiService = if (IS_DEBUG) networkRetrofit().create(
        ProcurementApiService::class.java) else api ?: networkRetrofit().create(
        ProcurementApiService::class.java).also { api = it }
