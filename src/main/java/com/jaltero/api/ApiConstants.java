/*
 * Holds the endpoint paths that IRestAPI's Retrofit annotations use, the shared paging query
 * names, and the builder for the uploaded-file base address. The paths are compile-time constants,
 * which annotation values require. Because each begins with "/", Retrofit resolves it against the
 * host root of the base URL, not its path.
 */
package com.jaltero.api;

import android.content.Context;

import com.jaltero.ncbase.network.NetworkRetrofitKt;

public class ApiConstants {

    public static final String check_batch = "/api/inventory/stock_batch/existence";
    public static final String index_page = "/api/statistic/indexPage";
    public static final String production_work_order
            = "/api/manufacture/statistic/home/index/inProductionWorkOrder";
    public static final String production_in
            = "/api/manufacture/statistic/home/index/productionIn";
    /**
     * Query names for paging: RestAPI sends START as a row offset and LENGTH as the page size.
     */
    public static final String LENGTH = "length";

    public static final String START = "start";

    /** Base address of uploaded files (attachments are stored as this address + the file key). */
    public static String getStaticUrl(Context context) {
        // The endpoint is joined to "static/" with no separator added, so the result is well
        // formed only when the endpoint ends with a slash.
        return NetworkRetrofitKt.getEndpoint(context) + "static/";
    }
    public static final String order_delete = "/api/order/orderDelete";
    public static final String modify_order_comment = "/api/order/modifyOrderComment";
    public static final String update_purchase_comment = "/api/procurement/updateProcurementOrderComment";
    public static final String delete_inventory = "/api/inventoryDelivery/deleteInventory";
    public static final String abandon_inventory = "/api/inventoryDelivery/abandonInventory";
    public static final String out_inventory_audit = "/api/inventoryDelivery/outInventoryAudit";
    public static final String enterprises = "/api/enterprises";
    public static final String free_enterprises = "/api/enterprises/free";
    public static final String update_delivery = "/api/inventoryDelivery/updateDelivery";
    public static final String out_inventory_v1 = "/api/inventoryDelivery/v1/outInventory";
    public static final String delivery_number = "/api/inventoryDelivery/deliveryNumber";
    public static final String warehouse_list = "/api/inventory/warehouse/data/data-auth";
    public static final String warehouse_location = "/api/inventory/warehouse/location";
    public static final String express_list = "/api/inventoryDelivery/express";
    public static final String stock_batch = "/api/inventory/stockBatch";
}
