/*
 * Builds a URL carrying a mappingVersion query parameter chosen from the request path. The
 * constants below hold the version strings, and insertUrlMapVersion picks one by looking for known
 * fragments in the path. A path that matches none gets back the URL unchanged.
 */
package com.jaltero.api

const val ORDER_VERSION = "1.2"
const val PURCHASE_VERSION = "1.3"
const val MATERIAL_RECEIVE_ORDER_VERSION = "1.0"
const val NEW_STOCK_IN_VERSION = "1.0"
const val PROCUREMENT_QC_VERSION = "1.1"
const val QC_ORDER_VERSION = "1.0"
const val DEAL_EXCEPTION_VERSION = "1.0"
const val STATISTIC_VERSION = "1.0"
const val PRODUCT_VERSION = "1.1"
const val INVENTORY_VERSION = "1.1"
const val PRODUCTION_TASK_VERSION = "1.2"
const val BILL_VERSION = "1.3"
const val OUTSOURCE_VERSION = "1.0"
const val RELEASE_APPLY_VERSION = "1.0"
const val PENDING_RECEIVE_VERSION = "1.0"
const val PENDING_UNQUALIFIED_VERSION = "1.0"
const val PENDING_DELIVERY_VERSION = "1.0"
const val UNQUALIFIED_PRODUCT_VERSION = "1.0"
const val UNQUALIFIED_TASK_VERSION = "1.1"
const val QC_TASK_VERSION = "1.2"
const val PENDING_QC_LIST_VERSION = "1.1"
const val NEW_STOCK_OUT_VERSION = "1.0"
const val INVENTORY_TASK_VERSION = "1.1"
const val STATISTIC_EXCEPTION_VERSION = "1.0"
const val MACHINE_LIST_VERSION = "1.0"

// 根据请求路径在url后追加对应的mappingVersion参数
fun insertUrlMapVersion(url: String, path: String): String {
    // Branches are tested top to bottom and the first fragment found wins. The value is joined
    // with "&", so the URL should already have a query string. For example, "a?x=1" with path
    // "/api/bills/3" gives "a?x=1&mappingVersion=1.3".
    return when {
        // The fragment holds the literal text "{id}", so this branch matches only a path that
        // still has the template in it. Its version is written inline, not taken from a constant.
        path.contains("/api/ProductsPSection/procedure/{id}") -> "$url&mappingVersion=1.2"
        path.contains("/api/qc_tasks") -> "${url}&mappingVersion=${QC_TASK_VERSION}"
        // These six task paths share INVENTORY_TASK_VERSION, so changing that constant changes all
        // of them together.
        path.contains("/api/inventory/v1/tasks/orderReturn") -> "${url}&mappingVersion=${INVENTORY_TASK_VERSION}"
        path.contains("/api/inventory/v1/tasks/procurementReturn") -> "${url}&mappingVersion=${INVENTORY_TASK_VERSION}"
        path.contains("/api/inventory/v1/tasks/procurementQcReceive") -> "${url}&mappingVersion=${INVENTORY_TASK_VERSION}"
        path.contains("/api/inventory/v1/tasks/procurementReceive") -> "${url}&mappingVersion=${INVENTORY_TASK_VERSION}"
        path.contains("/api/inventory/v1/tasks/production") -> "${url}&mappingVersion=${INVENTORY_TASK_VERSION}"
        path.contains("/api/inventory/v1/tasks/material") -> "${url}&mappingVersion=${INVENTORY_TASK_VERSION}"
        path.contains("/api/procurement_qc/batch") -> "${url}&mappingVersion=${PROCUREMENT_QC_VERSION}"

        path.contains("/api/order/getOrders/v1") -> "${url}&mappingVersion=${ORDER_VERSION}"
        path.contains("/api/procurement/getProcurementOrders") -> "${url}&mappingVersion=${PURCHASE_VERSION}"
        path.contains("/api/stats") -> "${url}&mappingVersion=${STATISTIC_VERSION}"
        path.contains("/api/item/m/productList") -> "${url}&mappingVersion=${PRODUCT_VERSION}"
        path.contains("/api/bills") -> "${url}&mappingVersion=${BILL_VERSION}"
        path.contains("/api/outsource_orders") -> "${url}&mappingVersion=${OUTSOURCE_VERSION}"
        else -> url
    }
}
