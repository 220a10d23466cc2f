package com.jaltero.api

import com.jaltero.bean.ItemFetchInventoryInfo
import com.jaltero.bean.MultiCurrency
import com.jaltero.bean.Warehouse
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.modules.inventory.entities.InventoryTaskSize
import com.jaltero.modules.inventory.entities.PolyMaterialPreparationBean
import com.jaltero.modules.inventory.entities.ProductInventoryTaskModel
import com.jaltero.modules.inventory.entities.ProductInventoryTaskParam
import com.jaltero.modules.inventory.entities.StockBatchItem
import com.jaltero.modules.inventory.entities.StockTaskBean
import com.jaltero.modules.inventory.entities.StockTaskFilterBean
import com.jaltero.modules.inventory.entities.WorkInProcessInventoryTaskParam
import com.jaltero.modules.dashboard.entities.ProcedureBean
import com.jaltero.modules.procedure.entities.MachineBean
import com.jaltero.modules.procedure.entities.MachineGroups
import com.jaltero.ncbase.network.ResultData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @GET(inventory_task_size)
    fun getInventoryTaskSize(): Observable<DataResp<InventoryTaskSize>>

    @GET(stock_task_sales_return_in_getlist)
    fun getSalesReturnInTaskList(
        @Query("start") start: Int, @Query("length") length: Int,
        @Query("sort_order") sort_order: String = "desc",
        @Query("sort_type") sort_type: String = "create_time",
        @Query("orderNumber") orderNumber: String?,
        @Query("customerIds") customerIds: String?,
        @Query("itemCode") itemCode: String?
    ): Observable<StockTaskBean>

    @GET(stock_task_sales_return_in_filter_getlist)
    fun getSalesReturnInFilterList(
        @Query("customerName") customerName: String?
    ): Observable<StockTaskFilterBean>

    @GET(stock_task_purchase_in_filter_getlist)
    fun getPurchaseInFilterList(
        @Query("supplierName") supplierName: String?
    ): Observable<StockTaskFilterBean>

    @GET(stock_task_sales_out_filter_getlist)
    fun getSalesOutFilterList(
        @Query("customerName") customerName: String?
    ): Observable<StockTaskFilterBean>

    @GET(stock_task_purchase_return_out_filter_getlist)
    fun getPurchaseReturnOutFilterList(
        @Query("supplierName") supplierName: String?
    ): Observable<StockTaskFilterBean>

    @GET(stock_task_purchase_return_out_getlist)
    fun getPurchaseReturnOutList(
        @Query("start") start: Int, @Query("length") length: Int, @Query("orderNumber") orderNumber: String?,
        @Query("supplierIds") customerIds: String?,
        @Query("itemCode") itemCode: String?
    ): Observable<StockTaskBean>

    @POST(productionIn)
    fun productionInNew(@Body params: InventoryParam): Observable<DataResp<Any>>

    @POST(production_inventory_task_v2)
    fun productionInventoryTaskList(@Body param: ProductInventoryTaskParam): Observable<ResultData<ProductInventoryTaskModel>>

    @GET(wip_filter)
    fun wipFilter(@Query("taskType")taskType:Int,@Query("procedureName")procedureName: String?=null): Observable<StockTaskFilterBean>

    @POST(wipIn)
    fun wipInConfirm(@Body params: InventoryParam): Observable<DataResp<Any>>

    @POST(wip_return)
    fun wipReturn(@Body params: InventoryParam): Observable<DataResp<Any>>

    @GET(inventory_v1_tasks_material_procedures)
    fun materialFilter(@Query("materialType") materialType: Int,@Query("procedureName")workOrderNumber: String?=null): Observable<StockTaskFilterBean>

    @POST(work_in_process_inventory_task_v2)
    fun workInProcessInventoryTaskList(@Body param: WorkInProcessInventoryTaskParam): Observable<ResultData<ProductInventoryTaskModel>>

    @POST(work_in_process_in_inventory_task_v2)
    fun workInProcessInventoryTaskInList(@Body param: WorkInProcessInventoryTaskParam): Observable<ResultData<ProductInventoryTaskModel>>

    @GET("$warehouses/data/data-auth")
    fun getWarehouse(@Query("authority") authority: Int): Observable<DataResp<List<Warehouse>>>

    @GET(work_in_process_inentory_in_procedures)
    fun workInProcessInFilter(@Query("procedureName")procedureName: String?=null): Observable<StockTaskFilterBean>

    @GET(materialReturnList)
    fun materialReturnListNew(
        @Query("start") start: Int,
        @Query("length") length: Int,
        @Query("itemCode")itemCode:String?,
        @Query("billIds")billIds:String?,
        @Query("billNumber")billNumber:String?,
        @Query("procedureIds")procedureIds:String?,
        @Query("taskType")taskType:String?
    ): Observable<StockTaskBean>

    @POST(wip_out)
    fun wipOut(@Body params: InventoryParam): Observable<DataResp<Any>>


    @POST(material_return)
    fun materialReturn(@Body params: InventoryParam): Observable<DataResp<Any>>

    @POST(confirm_stock_task_sales_return_in)
    fun confirmSalesReturnIn(@Body params: InventoryParam): Observable<DataResp<Any>>

    @POST(confirm_stock_task_purchase_return_out)
    fun confirmPurchaseReturnOut(@Body params: InventoryParam): Observable<DataResp<Any>>

    @GET(materialOutGroupByItem)
    fun materialOutGroupByItem(
        @Query("start") start: Int,
        @Query("length")length:Int,
        @Query("billIds")billIds:String?,
        @Query("procedureIds")procedureIds:String?,
        @Query("batchIds")batchIds:String?,
        @Query("itemCode")itemCode:String?,
        @Query("billNumber")billNumber:String?
    ):Observable<PolyMaterialPreparationBean>

    @POST(inventory_tasks_materialOut_groupByItem)
    fun batchMaterialOut(@Body params: InventoryParam): Observable<DataResp<Any>>

    @GET(inventory_stockBatch)
    fun getInventoryStockBatch(
        @Query("length") length: Int,
        @Query("start")start:Int?,
        @Query("batchId")batchId:Long?=null,
        @Query("type")type:Int?=1,
        @Query("batchNumber")batchNumber:String?=null,
        @Query("warehouseId")warehouseId:Long?=null,
        @Query("rootItemId")itemId:String?=null,
        @Query("warehouseBinId")warehouseBinId:Long?=null
    ):Observable<DataResp<List<StockBatchItem>>>

    @GET(item_fetch_inventory_with_location)
    fun getItemFetchInventoryInfo(
        @Query("rootItemId") rootItemId: String?,
        @Query("warehouseId") warehouseId: Long?,
        @Query("warehouseBinId") warehouseBinId: Long?=null,
        @Query("type") type: Int?=null,
        @Query("recordId") recordId: Long?=null,
        @Query("itemId") itemId: String?=null
    ): Observable<DataResp<ItemFetchInventoryInfo>>

    @GET(multi_currency)
    fun multiCurrency(): Observable<DataResp<List<MultiCurrency>>>

    @GET(procedures)
    fun getProcedures(@Query("search") search: String?,
                      @Query("start") start: Int,
                      @Query("length") length: Int): Observable<DataResp<List<ProcedureBean>>>

    /** 设备看板：分组（页） */
    @get:GET(machine_groups)
    val machineGroups: Observable<DataResp<ArrayList<MachineGroups>>>

    @FormUrlEncoded
    @POST(machine_groups)
    fun addMachineGroup(@Field("name") name: String): Observable<DataResp<MachineGroups>>

    @FormUrlEncoded
    @PUT(machine_group)
    fun updateMachineName(@Path("id") id: Int?, @Field("name") name: String): Observable<DataResp<Any>>

    @DELETE(machine_group)
    fun deleteMachineGroup(@Path("id") id: Int?): Observable<DataResp<Any>>

    /** 设备看板：一个分组里各位置的设备 */
    @GET(machine_locations)
    fun getMachineLocationList(@Query("groupId") groupId: Int?): Observable<DataResp<ArrayList<MachineBean>>>

    /** 把设备移到另一分组的位置 */
    @FormUrlEncoded
    @PUT(machine_location_move)
    fun moveMachineLocation(@Field("newGroupId") newGroup: Int,
                            @Field("newNumber") newNumber: Int,
                            @Field("oldNumber") oldNumber: Int,
                            @Field("oldGroupId") oldGroup: Int): Observable<DataResp<Any>>

    /** 分组内交换位置，json: [{id, groupId, number}] */
    @FormUrlEncoded
    @PUT(machine_location_in_group)
    fun moveLocationInGroup(@Field("locations") json: String): Observable<DataResp<Any>>
}
