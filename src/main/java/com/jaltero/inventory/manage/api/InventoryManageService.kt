/*
 * Declares the inventory backend endpoints as a Retrofit interface whose calls return RxJava
 * Observables, which send the request only once subscribed. Most responses arrive wrapped in
 * ResultData, but the paged product inventory query returns its own response type. Paged lists
 * take start and length, using field and query names shared from the constants file. Ids or
 * filters that may cover several values are passed as single strings.
 */
package com.jaltero.inventory.manage.api

import com.jaltero.inventory.manage.model.InventoryDetailData
import com.jaltero.inventory.manage.model.InventoryLocationDetailResponse
import com.jaltero.inventory.manage.model.ItemGlobalQuantity
import com.jaltero.inventory.manage.model.ItemLocation
import com.jaltero.inventory.manage.model.LockWarehouseDetailModel
import com.jaltero.inventory.manage.model.ProductInventoryInfoResponse
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.ncbase.network.ResultData
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Nullability decides what is sent: Retrofit leaves out any Query or Field whose value is null, so
 * nullable arguments act as optional filters. Kotlin default values are filled in by the caller
 * before Retrofit sees the call. For example, calling getProductInventoryInfos with only a search
 * term sends filter 0, isOverStock false, start 0 and length 10. getLockWarehouseDetail pages 30
 * at a time by default. checkBatch and getItemLocations are POSTs that carry their arguments in
 * the query string, while the FormUrlEncoded methods send theirs as form fields.
 */
interface InventoryManageService {

    /**
     * 仓库列表
     */
    @GET("/api/inventory/warehouse/data/data-auth")
    fun getWarehouses(@Query("authority") authority: Int?): Observable<ResultData<List<Warehouse>>>

    /**
     * 查询配件信息
     */
    @FormUrlEncoded
    @POST("/api/inventory/v4/inventory")
    fun getProductInventoryInfos(
        @Field("warehouses") warehouses: String? = null,
        @Field("filter") inventoryState: Int? = 0,
        @Field("filters") attributes: String? = null,
        @Field("categoryIds") categoryIds: String? = null,
        @Field("isOverStock") isOverStock: Boolean? = false,
        @Field("itemType") materialType: String? = null,
        @Field("searchCodeOrName") searchCodeOrName: String? = null,
        @Field(START) start: Int = 0,
        @Field(LENGTH) length: Int = 10
    ): Observable<ProductInventoryInfoResponse>

    /**
     * 配件库存明细
     */
    @GET("/api/inventory/item/inventory/detail")
    fun getInventoryDetail(@Query("rootItemId") itemId: String?): Observable<ResultData<InventoryDetailData>>

    /** 库位库存详情
     *
     */
    @GET("/api/inventory/warehouse/bin/inventory")
    fun getInventoryLocationInfo(@Query("warehouseBinId") warehouseBinId: Int?): Observable<ResultData<InventoryLocationDetailResponse>>

    /**
     * 校验批次标识码是否可用
     */
    @POST("/api/inventory/stock_batch/existence")
    fun checkBatch(@Query("batchNumber") batchNumber: String?): Observable<ResultData<Boolean>>

    /**
     * 仓库间转移
     */
    @FormUrlEncoded
    @POST("/api/inventory/transference/v2")
    fun moveWarehouse(@Field("orderId") orderId: Long?,
                      @Field("attachments") attachments: String?,
                      @Field("data") transData: String?,
                      @Field("overwrite") overwrite: Int?,
                      @Field("comments") comments: String?): Observable<ResultData<Any>>

    /**
     * 库存段码
     */
    @GET("/api/inventory/stockBatch")
    fun getStockBatchItems(@Query(SEARCH) search: String?,
                           @Query("type") type: Int?,
                           @Query("batchId") batchId: Long?,
                           @Query("rootItemId") rootItemId: String?,
                           @Query(START) start: Int,
                           @Query(LENGTH) length: Int): Observable<ResultData<List<StockBatchItem>>>

    /**
     * 物料配件关联库位列表
     */
    @POST("/api/inventory/item/locations")
    fun getItemLocations(@Query(WAREHOUSE_ID) warehouseIds: String?,
                         @Query("item_id") itemIds: String?): Observable<ResultData<List<ItemLocation>>>

    /**
     * 配件库存
     */
    @GET("/api/product/itemGlobalQuantity")
    fun getItemGlobalQuantity(@Query("rootItemIds") itemIds: String?): Observable<ResultData<Map<String, ItemGlobalQuantity>>>

    /**
     * 盘点入账
     */
    @FormUrlEncoded
    @POST("/api/inventory")
    fun inventory(@Field("inventory_record") inventoryRecord: String?,
                  @Field("operation") operation: Int?,
                  @Field("comments") comments: String?): Observable<ResultData<Any>>

    /**
     * 锁定库存记录
     */
    @GET("/api/inventory/lock/detail")
    fun getLockWarehouseDetail(@Query("rootItemId") rootItemId: String?, @Query("batchId") batchId: Long?,
        @Query("warehouseId") warehouseId: Long?,
        @Query("warehouseBinId") warehouseBinId: Long?,
        @Query(START) start: Int = 0, @Query(LENGTH) length: Int = 30
    ): Observable<ResultData<LockWarehouseDetailModel>>
}
