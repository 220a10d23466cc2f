/*
 * Declares the Retrofit interface for the procurement order life cycle: listing and detail,
 * creation and modification, comments, attachments, audit, abandon and delete, receiving stock,
 * and return records. Instances come from procurementApiService(). Each method returns an RxJava
 * Observable of ResultData that sends its request on subscription. Most writes are form-encoded,
 * with multi-part data such as products or receive lines passed as ready-made strings. The price
 * query and the audit step send a typed object as the request body instead.
 */
package com.minovia.orderprocurement.api

import com.minovia.orderprocurement.comm.model.AddressModel
import com.minovia.orderprocurement.comm.model.ReturnRecordsModel
import com.minovia.orderprocurement.procurement.model.ExtendedFieldModel
import com.minovia.orderprocurement.procurement.model.InventoryModel
import com.minovia.orderprocurement.procurement.model.ProcurementAuditParams
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.minovia.orderprocurement.procurement.model.ProcurementListModel
import com.minovia.orderprocurement.procurement.model.ProcurementPriceModel
import com.minovia.orderprocurement.procurement.model.ProcurementPriceParam
import com.minovia.orderprocurement.procurement.model.ProcurementReceiveProduct
import com.minovia.orderprocurement.procurement.model.ProcurementReceiveRecordModel
import com.minovia.orderprocurement.procurement.model.ProcurementStockMaterialModel
import com.minovia.orderprocurement.procurement.model.ProductionCModel
import com.jaltero.ncbase.network.ResultData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ProcurementApiService {

    /**
     * Every filter defaults to null, and Retrofit drops null query values, so a bare
     * procurements() asks only for sort_type=create_time, sort_order=desc, start=0 and length=30.
     * Passing null for sortType or sortOrder removes that parameter rather than restoring the
     * default.
     */
    @GET(procurement_list)
    fun procurements(@Query("search") search: String? = null,
                     @Query("codeOrName") codeOrName: String? = null,
                     @Query("supplierIds") supplierIds: String? = null,
                     @Query("procurementOrderStatus") procurementOrderStatus: String? = null,
                     @Query("procurementOrderType") procurementOrderType: Int? = null,
                     @Query("sort_type") sortType: String? = "create_time",
                     @Query("sort_order") sortOrder: String? = "desc",
                     @Query("searchType") searchType: Int? = null,
                     @Query("start_time") startTime: String? = null, @Query("end_time") endTime: String? = null,
                     @Query("extendFields") fields: String? = null, @Query("start") start: Int = 0,
                     @Query("length") length: Int = 30): Observable<ResultData<List<ProcurementListModel>>>

    @GET(extra_field)
    fun getExtraField(@Query("orderType") type: Int): Observable<ResultData<ArrayList<ExtendedFieldModel>>>

    @GET(procurement_detail)
    fun procurementDetail(@Query("procurementOrderId") procurementOrderId: Long?): Observable<ResultData<ProcurementDetailModel>>

    /**
     * Callers that omit state send state=0.
     */
    @GET(procurement_product)
    fun getProcurementProducts(@Query("procurementOrderId") procurementOrderId: Long?,
                               @Query("state") state: Int = 0): Observable<ResultData<List<ProcurementReceiveProduct>>>

    /**
     * The param object is sent as the request body through the converter of the Retrofit instance.
     */
    @POST(procurement_price)
    fun getProcurementPrice(
            @Body param: ProcurementPriceParam): Observable<ResultData<ArrayList<ProcurementPriceModel>>>

    /**
     * Each map entry becomes one form field. Retrofit rejects a null key or value in a field map,
     * so callers must leave out entries they have no value for rather than put null.
     */
    @FormUrlEncoded
    @POST(create_procurement_order)
    fun createProcurementOrder(@FieldMap map: HashMap<String, Any?>)
            : Observable<ResultData<Any>>

    /**
     * Same path and query name as CommApiService.getAddressList, but the list is typed as
     * ArrayList.
     */
    @GET(order_address)
    fun orderAddress(@Query("customer_id") customer_id: Long?): Observable<ResultData<ArrayList<AddressModel>>>

    @FormUrlEncoded
    @POST(update_procurement_comment)
    fun addComment(@Field("procurementOrderId") procurementOrderId: Long?, @Field("comment") comment: String?)
            : Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(update_procurement_attachment)
    fun updateProcurementAttachment(@Field("orderId") orderId: Long?,
                                    @Field("attachFiles") attachFiles: String?): Observable<ResultData<Any>>

    /**
     * Nullable fields left null are dropped from the form, but hasSpecialPrice is a non-null Int
     * and is always sent.
     */
    @FormUrlEncoded
    @POST(modify_procurementOrder)
    fun modifyProcurementOrder(@Field("customerId") customerId: Long?,
                               @Field("customerAddressId") addressId: Long?,
                               @Field("deadLine") deadLine: String?,
                               @Field("hasMoreDeadLine") hasMoreDeadLine: Int?,
                               @Field("payConditionId") payConditionId: Long?,
                               @Field("extraPrice") extraPrice: String?,
                               @Field("products") products: String?,
                               @Field("extendedFieldList") extendedFieldedList: String?,
                               @Field("procurementOrderId") procurementOrderId: Long?,
                               @Field("approvalProcessId") approvalProcessId: Long?,
                               @Field("exchange_rate") exchange_rate: String?,
                               @Field("specialPrice") specialPrice: String?,
                               @Field("hasSpecialPrice") hasSpecialPrice: Int): Observable<ResultData<Any>>

    @GET(procurement_stock_material)
    fun getProcurementStockMaterial(@Query("itemIds") itemIds: String?): Observable<ResultData<List<ProcurementStockMaterialModel>>>

    @FormUrlEncoded
    @POST(procurement_abandon)
    fun abandonProcurement(@Field("procurementOrderId") procurementId: Long?): Observable<ResultData<Any>>

    /**
     * Uses PUT with a body object, unlike the form-encoded finishProcurementAudit below.
     */
    @PUT(procurement_process_audit)
    fun procurementProcessAudit(@Body param: ProcurementAuditParams): Observable<ResultData<Any>>

    /**
     * Callers that omit isApproval send true; Retrofit writes a Boolean field in its string form,
     * true or false.
     */
    @FormUrlEncoded
    @POST(finish_procurement_audit)
    fun finishProcurementAudit(@Field("procurementOrderId") procurementOrderId: Long?,
                               @Field("isApproval") isApproval: Boolean = true): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(delete_procurement)
    fun deleteProcurement(@Field("procurementOrderId") procurementOrderId: Long?): Observable<ResultData<Any>>

    /**
     * Carries all received lines as one string, and receiveTime is passed as text, so the caller
     * chooses its format.
     */
    @FormUrlEncoded
    @POST(receive_inventory)
    fun receiveInventory(@Field("procurementOrderId") procurementOrderId: Long?,
                         @Field("receiveInventory") receiveInventory: String?,
                         @Field("receiveTime") receiveTime: String?,
                         @Field("logisticsNumber") logisticsNumber: String?,
                         @Field("comment") comment: String?): Observable<ResultData<Any>>

    /**
     * Unlike deleteProcurementRecord, which sends the same two ids, this also carries deleteReason
     * and a type flag that defaults to true.
     */
    @FormUrlEncoded
    @POST(abandon_procurement_record)
    fun abandonProcurementRecord(@Field("procurementOrderId") procurementId: Long?,
                                 @Field("inventoryBatchId") inventoryBatchId: Long?,
                                 @Field("deleteReason") deleteReason: String?,
                                 @Field("type") type: Boolean = true): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(procurement_inventory_delete)
    fun deleteProcurementRecord(@Field("procurementOrderId") procurementOrderId: Long?,
                                @Field("inventoryBatchId") inventoryBatchId: Long?): Observable<ResultData<Any>>

    /**
     * Both id lists travel as single string form fields, so callers must join the ids into one
     * value before the call.
     */
    @FormUrlEncoded
    @POST(material_inventory)
    fun getMaterialInverntory(@Field("warehouseIds") warehouseIds: String?,
                              @Field("rootItemIds") rootItemIds: String?): Observable<ResultData<ArrayList<InventoryModel>>>

    /**
     * Takes no arguments and returns the number as a String.
     */
    @GET(procurement_order_number)
    fun procurementNumber(): Observable<ResultData<String>>

    /**
     * Null ids or supplierId are dropped from the query string.
     */
    @GET(products_details)
    fun getProductionDetails(@Query("rootItemIds") ids: String?,
                             @Query("supplierId") supplierId: Long?): Observable<ResultData<List<ProductionCModel>>>

    @GET(procurement_receive_record)
    fun procurementReceiveRecord(@Query("procurementOrderId") procurementOrderId: Long?)
            : Observable<ResultData<ProcurementReceiveRecordModel>>

    /**
     * The order id goes out under the pOrderId name, as in abandonReturnRecord.
     */
    @GET(procurement_return_record)
    fun procurementReturnRecords(@Query("pOrderId") procurementOrderId: Long?): Observable<ResultData<ReturnRecordsModel>>

    /**
     * Sent as a GET with batchId in the query, so the whole request is in the URL.
     */
    @GET(delete_return_record)
    fun deleteReturnRecord(@Query("batchId") batchId: Long?): Observable<ResultData<Any>>

    /**
     * Takes the same batchId as deleteReturnRecord plus the order id and a reason, sent as a form
     * body over PUT.
     */
    @FormUrlEncoded
    @PUT(abandon_return_record)
    fun abandonReturnRecord(@Field("pOrderId") procurementOrderId: Long?,
                            @Field("batchId") batchId: Long?,
                            @Field("deleteReason") deleteReason: String?): Observable<ResultData<Any>>
}
