/*
 * Declares the server calls as a Retrofit service that RestAPI instantiates and enqueues. Most
 * calls return a DataResp envelope checked by its ret flag; the two production statistics calls
 * return DataBaseResp, checked by its code instead. Methods marked FormUrlEncoded send their Field
 * values as a form body, and the rest send parameters in the query string. Retrofit leaves out
 * null Field and Query values.
 */
package com.jaltero.api;

import com.jaltero.bean.DataBaseResp;
import com.jaltero.bean.DataEntityResp;
import com.jaltero.bean.IndexPageData;
import com.jaltero.bean.ProductionStatisticIn;
import com.jaltero.bean.ProductionStatisticWorkOrder;

import com.jaltero.bean.CustomerItem;
import com.jaltero.bean.StockBatchItem;
import com.jaltero.bean.Warehouse;
import com.jaltero.bean.WarehouseLocation;
import com.jaltero.modules.comm.entities.LogModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRestAPI {

    /**
     * Although this is a POST, the batch number travels in the query string and the request has no
     * body.
     */
    @POST(ApiConstants.check_batch)
    Call<DataResp<Boolean>> checkBatch(@Query(value = "batchNumber") String batchNumber);

    @GET(ApiConstants.index_page)
    Call<DataResp<IndexPageData>> indexPage();

    /**
     * Wrapped in DataBaseResp, so RestAPI validates these with checkBaseResponse.
     */
    @POST(ApiConstants.production_work_order)
    Call<DataBaseResp<DataEntityResp<ProductionStatisticWorkOrder>>> getWorkOrder();

    @POST(ApiConstants.production_in)
    Call<DataBaseResp<DataEntityResp<ProductionStatisticIn>>> getInProduction();

    @FormUrlEncoded
    @POST(ApiConstants.order_delete)
    Call<DataResp<Object>> orderDelete(@Field("orderId") Long orderId);

    @FormUrlEncoded
    @POST(ApiConstants.modify_order_comment)
    Call<DataResp<Object>> modifyOrderComment(@Field("orderId") Long orderId, @Field("comment") String comment);

    @FormUrlEncoded
    @POST(ApiConstants.update_purchase_comment)
    Call<DataResp<Object>> updatePurchaseComment(@Field("procurementOrderId") Long orderId, @Field("comment") String comment);

    @FormUrlEncoded
    @POST(ApiConstants.delete_inventory)
    Call<DataResp<Object>> deleteInventory(@Field("orderId") Long orderId, @Field("inventoryBatchId") Long batchId);

    /**
     * The int parameters here and in the delivery calls below are sent as their decimal text in
     * the form.
     */
    @FormUrlEncoded
    @POST(ApiConstants.abandon_inventory)
    Call<DataResp<Object>> abandonInventory(@Field("orderId") Long orderId, @Field("inventoryBatchId") Long batchId,
                                            @Field("deleteReason") String reason, @Field("type") String type,
                                            @Field("noAudited") int noAudited);

    @FormUrlEncoded
    @POST(ApiConstants.out_inventory_audit)
    Call<DataResp<Object>> auditOutInventory(@Field("batchId") Long batchId, @Field("isMerger") int isMerger);

    /**
     * start is a row offset and length a row count; RestAPI computes them from a page number.
     */
    @GET(ApiConstants.enterprises)
    Call<DataResp<List<CustomerItem>>> getEnterprises(@Query("type") int type, @Query(ApiConstants.START) int start,
                                                      @Query(ApiConstants.LENGTH) int length, @Query("search") String search);

    @GET(ApiConstants.free_enterprises)
    Call<DataResp<List<CustomerItem>>> getFreeEnterprises(@Query("type") int type, @Query(ApiConstants.START) int start,
                                                          @Query(ApiConstants.LENGTH) int length, @Query("search") String search);

    @FormUrlEncoded
    @POST(ApiConstants.update_delivery)
    Call<DataResp<Object>> updateDelivery(@Field("orderId") Long orderId, @Field("batchId") Long batchId,
                                          @Field("deliveryTime") String deliveryTime, @Field("logisticsNumber") String logisticsNumber,
                                          @Field("deliveryCompany") String deliveryCompany, @Field("comment") String comment,
                                          @Field("sendSms") int sendSms);

    /**
     * outInventory is sent as one string, in whatever format the caller built.
     */
    @FormUrlEncoded
    @POST(ApiConstants.out_inventory_v1)
    Call<DataResp<Object>> outInventoryV1(@Field("orderId") Long orderId, @Field("outInventory") String outInventory,
                                          @Field("isInventoryConfirm") int isInventoryConfirm, @Field("deliveryNumber") String deliveryNumber,
                                          @Field("logisticsNumber") String logisticsNumber, @Field("deliveryCompany") String deliveryCompany,
                                          @Field("deliveryTime") String deliveryTime, @Field("comment") String comment,
                                          @Field("sendSms") int sendSms);

    @GET(ApiConstants.delivery_number)
    Call<DataResp<String>> getLogisticsNumber();

    @GET(ApiConstants.warehouse_list)
    Call<DataResp<List<Warehouse>>> getWarehouseList(@Query("authority") int authority);

    @GET(ApiConstants.warehouse_location)
    Call<DataResp<List<WarehouseLocation>>> getWarehouseLocation(@Query("warehouseId") Long warehouseId, @Query("itemId") String itemId);

    /**
     * Returns a string-to-string map rather than a list.
     */
    @GET(ApiConstants.express_list)
    Call<DataResp<Map<String, String>>> getExpressList();

    @GET(ApiConstants.stock_batch)
    Call<DataResp<List<StockBatchItem>>> getStockBatchItems(@Query("search") String search, @Query("type") int type,
                                                            @Query("rootItemId") String rootItemId);

    /**
     * Its path comes from ApiManagerKt, not ApiConstants, but it is paged with the same START and
     * LENGTH names.
     */
    @GET(ApiManagerKt.operation_logs)
    Call<DataResp<List<LogModel>>> getOrderLog(@Query("orderId") Long orderId, @Query("type") int type,
                                               @Query(ApiConstants.START) int start, @Query(ApiConstants.LENGTH) int length);
}
