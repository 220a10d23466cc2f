/*
 * Declares the Retrofit endpoint contract for inventory tasks, machine boards, sales orders,
 * staff, enterprises, addresses, delivery and receipt. Each method returns an RxJava Observable,
 * and the HTTP call runs when it is subscribed. Instances come from ApiManager.getApiService,
 * which passes this interface to networkRetrofit().create. Replies arrive in different envelopes:
 * DataResp, ResultData, or bare beans such as StockTaskBean, so each caller unwraps according to
 * the method it uses. Retrofit leaves out nullable @Query and @Field arguments when they are null,
 * which is how the optional filters below are expressed.
 */
package com.jaltero.api

import com.jaltero.bean.DeliveryRecordV1
import com.jaltero.bean.MaterialModel
import com.jaltero.bean.OrderAddress
import com.jaltero.bean.OrderDetailV1
import com.jaltero.bean.OrderReceiveMoney
import com.jaltero.bean.SystemConfig
import com.jaltero.modules.order.entities.CreateOrderParam
import com.jaltero.modules.order.entities.ProductPriceAndTaxrate
import com.jaltero.bean.CustomerItem
import com.jaltero.bean.OrderItem
import com.jaltero.bean.PayConditionItem
import com.jaltero.bean.Staff
import com.jaltero.bean.MachineItem
import com.jaltero.bean.UploadInfo
import com.jaltero.modules.order.entities.ApprovalProcesses
import com.jaltero.modules.order.entities.OperationLogBean
import com.jaltero.modules.order.entities.OrderProcessAuditParam
import com.jaltero.modules.order.entities.OrderProgressBean
import com.jaltero.modules.order.pendingdelivery.entities.PendingDeliveryResponse
import com.jaltero.modules.order.pendingreceive.entities.PendingReceiveItem
import com.jaltero.modules.order.pendingreceive.entities.TakeDeliveryRequest
import com.jaltero.bean.ItemFetchInventoryInfo
import com.jaltero.bean.MultiCurrency
import com.jaltero.bean.Warehouse
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.bean.StockBatch
import com.jaltero.modules.inventory.entities.PurchaseInTask
import com.jaltero.modules.inventory.entities.PurchaseInspectInParam
import com.jaltero.modules.inventory.salesout.entities.InventoryInfoResponse
import com.jaltero.modules.inventory.salesout.entities.SalesOutProductViewResponse
import com.jaltero.modules.inventory.salesout.entities.SalesOutTaskViewResponse
import com.jaltero.modules.inventory.salesout.entities.StockOutBillItem
import com.jaltero.modules.inventory.salesout.entities.StockOutResult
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
import com.jaltero.modules.comm.entities.AreaModel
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

/**
 * Paths are either constants or literal strings beginning with "/". Retrofit resolves a
 * leading-slash path from the host root of the base URL instead of appending it to the base path.
 */
interface ApiService {
    /**
     * Takes no arguments; the task sizes sit in DataResp.data next to ret, errorCode and errorMsg.
     */
    @GET(inventory_task_size)
    fun getInventoryTaskSize(): Observable<DataResp<InventoryTaskSize>>

    /**
     * Paged by start and length. sort_order and sort_type default to "desc" and "create_time", so
     * callers can pass only the filters. For example, (0, 20, orderNumber = null, customerIds =
     * null, itemCode = "A1") sends start, length, both sort keys and itemCode, and nothing else.
     */
    @GET(stock_task_sales_return_in_getlist)
    fun getSalesReturnInTaskList(
        @Query("start") start: Int, @Query("length") length: Int,
        @Query("sort_order") sort_order: String = "desc",
        @Query("sort_type") sort_type: String = "create_time",
        @Query("orderNumber") orderNumber: String?,
        @Query("customerIds") customerIds: String?,
        @Query("itemCode") itemCode: String?
    ): Observable<StockTaskBean>

    /**
     * Filter options for the sales-return list; a null customerName drops the search key from the
     * query.
     */
    @GET(stock_task_sales_return_in_filter_getlist)
    fun getSalesReturnInFilterList(
        @Query("customerName") customerName: String?
    ): Observable<StockTaskFilterBean>

    /**
     * Returns the same StockTaskFilterBean shape as the sales filters, but searches by
     * supplierName.
     */
    @GET(stock_task_purchase_in_filter_getlist)
    fun getPurchaseInFilterList(
        @Query("supplierName") supplierName: String?
    ): Observable<StockTaskFilterBean>

    /**
     * Sales-out filter options, searched by customerName, which is omitted when null.
     */
    @GET(stock_task_sales_out_filter_getlist)
    fun getSalesOutFilterList(
        @Query("customerName") customerName: String?
    ): Observable<StockTaskFilterBean>

    /**
     * Purchase-return filter options, searched by supplierName, which is omitted when null.
     */
    @GET(stock_task_purchase_return_out_filter_getlist)
    fun getPurchaseReturnOutFilterList(
        @Query("supplierName") supplierName: String?
    ): Observable<StockTaskFilterBean>

    /**
     * Unlike getSalesReturnInTaskList, this has no sort parameters. The Kotlin argument
     * customerIds is sent under the query key supplierIds.
     */
    @GET(stock_task_purchase_return_out_getlist)
    fun getPurchaseReturnOutList(
        @Query("start") start: Int, @Query("length") length: Int, @Query("orderNumber") orderNumber: String?,
        @Query("supplierIds") customerIds: String?,
        @Query("itemCode") itemCode: String?
    ): Observable<StockTaskBean>

    /**
     * Posts the InventoryParam as the request body. The payload is typed Any, so it is not mapped
     * to any bean.
     */
    @POST(productionIn)
    fun productionInNew(@Body params: InventoryParam): Observable<DataResp<Any>>

    /**
     * Filters and paging go inside the ProductInventoryTaskParam body rather than in query keys.
     * The reply uses the ResultData envelope, not DataResp.
     */
    @POST(production_inventory_task_v2)
    fun productionInventoryTaskList(@Body param: ProductInventoryTaskParam): Observable<ResultData<ProductInventoryTaskModel>>

    /**
     * taskType is always sent. procedureName defaults to null and is then omitted, so wipFilter(1)
     * sends only taskType=1.
     */
    @GET(wip_filter)
    fun wipFilter(@Query("taskType")taskType:Int,@Query("procedureName")procedureName: String?=null): Observable<StockTaskFilterBean>

    /**
     * Takes the same InventoryParam body as productionInNew, posted to the wipIn path.
     */
    @POST(wipIn)
    fun wipInConfirm(@Body params: InventoryParam): Observable<DataResp<Any>>

    /**
     * Shares the InventoryParam body with the other stock confirmations; only the path differs.
     */
    @POST(wip_return)
    fun wipReturn(@Body params: InventoryParam): Observable<DataResp<Any>>

    /**
     * The Kotlin argument workOrderNumber is sent under the key procedureName. It defaults to null
     * and is then left out.
     */
    @GET(inventory_v1_tasks_material_procedures)
    fun materialFilter(@Query("materialType") materialType: Int,@Query("procedureName")workOrderNumber: String?=null): Observable<StockTaskFilterBean>

    /**
     * Same WorkInProcessInventoryTaskParam body and ResultData reply as
     * workInProcessInventoryTaskInList; the two differ only in path.
     */
    @POST(work_in_process_inventory_task_v2)
    fun workInProcessInventoryTaskList(@Body param: WorkInProcessInventoryTaskParam): Observable<ResultData<ProductInventoryTaskModel>>

    /**
     * Counterpart of workInProcessInventoryTaskList, with identical parameter and reply types.
     */
    @POST(work_in_process_in_inventory_task_v2)
    fun workInProcessInventoryTaskInList(@Body param: WorkInProcessInventoryTaskParam): Observable<ResultData<ProductInventoryTaskModel>>

    /**
     * The path is the warehouses constant followed by "/data/data-auth". A string template built
     * from constants is still a valid constant annotation argument in Kotlin.
     */
    @GET("$warehouses/data/data-auth")
    fun getWarehouse(@Query("authority") authority: Int): Observable<DataResp<List<Warehouse>>>

    /**
     * procedureName defaults to null, so calling with no argument sends no query parameters.
     */
    @GET(work_in_process_inentory_in_procedures)
    fun workInProcessInFilter(@Query("procedureName")procedureName: String?=null): Observable<StockTaskFilterBean>

    /**
     * Every filter is a nullable String and is omitted when null. taskType here is a String,
     * unlike the Int taskType of wipFilter.
     */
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

    /**
     * Posts the InventoryParam body; the reply payload is untyped.
     */
    @POST(wip_out)
    fun wipOut(@Body params: InventoryParam): Observable<DataResp<Any>>


    /**
     * Posts the InventoryParam body to the material_return path; the reply payload is untyped.
     */
    @POST(material_return)
    fun materialReturn(@Body params: InventoryParam): Observable<DataResp<Any>>

    /**
     * Confirms a sales return with the shared InventoryParam body.
     */
    @POST(confirm_stock_task_sales_return_in)
    fun confirmSalesReturnIn(@Body params: InventoryParam): Observable<DataResp<Any>>

    /**
     * Confirms a purchase return with the shared InventoryParam body.
     */
    @POST(confirm_stock_task_purchase_return_out)
    fun confirmPurchaseReturnOut(@Body params: InventoryParam): Observable<DataResp<Any>>

    /**
     * Paged list grouped by item. The PolyMaterialPreparationBean reply has no DataResp wrapper.
     * billIds, procedureIds and batchIds are passed as preformatted strings.
     */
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

    /**
     * Posts an InventoryParam body to a path separate from the grouped list that
     * materialOutGroupByItem reads.
     */
    @POST(inventory_tasks_materialOut_groupByItem)
    fun batchMaterialOut(@Body params: InventoryParam): Observable<DataResp<Any>>

    /**
     * Only length is required. type defaults to 1 and is sent unless a caller passes null
     * explicitly. batchId, batchNumber, warehouseId, itemId and warehouseBinId default to null and
     * are omitted. The Kotlin argument itemId goes out as rootItemId. start is nullable, so start
     * = null drops the offset.
     */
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

    /**
     * rootItemId and warehouseId have no defaults and must be passed, though either may be null
     * and is then omitted. The other four arguments default to null.
     */
    @GET(item_fetch_inventory_with_location)
    fun getItemFetchInventoryInfo(
        @Query("rootItemId") rootItemId: String?,
        @Query("warehouseId") warehouseId: Long?,
        @Query("warehouseBinId") warehouseBinId: Long?=null,
        @Query("type") type: Int?=null,
        @Query("recordId") recordId: Long?=null,
        @Query("itemId") itemId: String?=null
    ): Observable<DataResp<ItemFetchInventoryInfo>>

    /**
     * No parameters; the currency list arrives in DataResp.data.
     */
    @GET(multi_currency)
    fun multiCurrency(): Observable<DataResp<List<MultiCurrency>>>

    /**
     * search may be null to list without a term; start and length page the result.
     */
    @GET(procedures)
    fun getProcedures(@Query("search") search: String?,
                      @Query("start") start: Int,
                      @Query("length") length: Int): Observable<DataResp<List<ProcedureBean>>>

    /** 设备看板：分组（页） */
    @get:GET(machine_groups)
    val machineGroups: Observable<DataResp<ArrayList<MachineGroups>>>

    /**
     * Form-encoded POST to the same machine_groups path that the machineGroups getter reads with
     * GET. The created group comes back in DataResp.data.
     */
    @FormUrlEncoded
    @POST(machine_groups)
    fun addMachineGroup(@Field("name") name: String): Observable<DataResp<MachineGroups>>

    /**
     * Retrofit substitutes id into the machine_group path. Although id is typed Int?, a null value
     * makes Retrofit throw IllegalArgumentException while building the request.
     */
    @FormUrlEncoded
    @PUT(machine_group)
    fun updateMachineName(@Path("id") id: Int?, @Field("name") name: String): Observable<DataResp<Any>>

    /**
     * Uses the same machine_group path and id substitution as updateMachineName, sent with DELETE
     * and no body.
     */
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

    /** 销售订单列表 */
    @GET(orders)
    fun orders(@Query("customerId") customerId: Long?, @Query("search") search: String?,
               @Query("filter") filter: String?, @Query("productionStateFilter") productionStateFilter: String?,
               @Query("start") start: Int, @Query("length") length: Int,
               @Query("sort_type") sortType: String, @Query("sort_order") sortOrder: String): Observable<DataResp<List<OrderItem>>>

    /** 订单流程节点审核（通过/驳回） */
    @POST(order_process_audit)
    fun financeOrderProcessAudit(@Body param: OrderProcessAuditParam): Observable<DataResp<Any>>

    /**
     * orderAuditFinish, orderConfirmReceive and their two revoke calls all send the
     * OrderProcessAuditParam that financeOrderProcessAudit uses; only the path decides the action.
     */
    @POST(order_audit_finish)
    fun orderAuditFinish(@Body param: OrderProcessAuditParam): Observable<DataResp<Any>>

    /**
     * Its counterpart orderConfirmReceiveRevoke takes the same body on a different path.
     */
    @POST(order_confirm_receive)
    fun orderConfirmReceive(@Body param: OrderProcessAuditParam): Observable<DataResp<Any>>

    /**
     * Paired with orderAuditFinish; same body type, different path constant.
     */
    @POST(order_audit_finish_revoke)
    fun orderAuditFinishRevoke(@Body param: OrderProcessAuditParam): Observable<DataResp<Any>>

    /**
     * Paired with orderConfirmReceive; same body type, different path constant.
     */
    @POST(order_confirm_receive_revoke)
    fun orderConfirmReceiveRevoke(@Body param: OrderProcessAuditParam): Observable<DataResp<Any>>

    /** 订单生产进度 */
    @GET(order_progress)
    fun getOrderProgress(@Query("orderId") orderId: Long?): Observable<DataResp<OrderProgressBean>>

    /** 操作日志，type 1 = 销售订单 */
    @GET(operation_logs)
    fun getOperationLogs(@Query("orderId") orderId: Long, @Query("type") type: Int,
                         @Query("start") start: Int, @Query("length") length: Int): Observable<DataResp<List<OperationLogBean>>>

    /** 可选的销售员 */
    @GET(order_staffs)
    fun orderStaffs(@Query("customerId") customerId: Long?): Observable<DataResp<List<Staff>>>

    /** 质检员 */
    @GET(qc_staffs)
    fun qcStaffs(): Observable<DataResp<MutableList<Staff>>>

    /** 报工人（生产人员） */
    @GET(production_staffs)
    fun productionStaffs(): Observable<DataResp<MutableList<Staff>>>

    /** 分组内的员工 */
    @GET(group_staffs)
    fun groupStaffs(@Path("groupId") groupId: Long): Observable<DataResp<MutableList<Staff>>>

    /** 员工在工序任务上可用的设备 */
    @GET(staff_machines)
    fun getStaffMachines(@Query("taskId") taskId: Long, @Query("staffId") staffId: Long): Observable<DataResp<List<MachineItem>>>

    @get:GET(pay_conditions)
    val payCondition: Observable<DataResp<List<PayConditionItem>>>

    /**
     * Returns the ResultData envelope rather than DataResp; type is sent as an integer query
     * value.
     */
    @GET(approval_processes)
    fun getApprovalRocesses(@Query("type") type: Int): Observable<ResultData<List<ApprovalProcesses>>>

    /** 客户（type 1） */
    @GET(enterprises)
    fun enterprises(@Query("search") search: String?, @Query("type") type: Int,
                    @Query("start") page: Int, @Query("length") size: Int): Observable<ResultData<List<CustomerItem>>>

    /** 供应商（type 2） */
    @GET(enterprises)
    fun suppliers(@Query("search") search: String?, @Query("type") type: Int,
                  @Query("start") page: Int, @Query("length") size: Int): Observable<ResultData<List<CustomerItem>>>

    /** 七牛上传凭证 */
    @get:GET(image)
    val uploadInfo: Observable<ResultData<UploadInfo>>

    /** 新建出库单（operation 1）/ 入库单（operation 2） */
    @FormUrlEncoded
    @POST(inventory_in_out)
    fun newBuildStockInOut(@Field("operation") operation: Int, @Field("inventory_record") inventoryRecords: String?,
                           @Field("attachments") attachments: String?, @Field("comments") comments: String?): Observable<ResultData<String>>

    /** 修改头像：上传到七牛后的key */
    @FormUrlEncoded
    @PUT(modify_avatar)
    fun modifyAvatar(@Field("headPortrait") key: String): Observable<ResultData<Any>>

    /** 修改密码 */
    @FormUrlEncoded
    @PUT(modify_pwd)
    fun modifyPwd(@Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): Observable<ResultData<Any>>

    /** 退出登录 */
    @DELETE(logout)
    fun quit(): Observable<ResultData<Any>>

    /** 新建销售订单（付费用户 / 免费用户） */
    @POST(create_order)
    fun createOrder(@Body param: CreateOrderParam): Observable<DataResp<Any>>

    /**
     * Same CreateOrderParam body as createOrder; the two differ only in the path constant.
     */
    @POST(create_order_free)
    fun createOrderFree(@Body param: CreateOrderParam): Observable<DataResp<Any>>

    /** 产品按币种、数量、客户的价格和税率，itemQuantityList 已编码 */
    @GET(products_price_list)
    fun getProductsPriceList(@Query("currencyTypeId") currencyTypeId: Int?,
                             @Query(value = "itemQuantityList", encoded = true) itemQuantityList: String?,
                             @Query("customerId") customerId: Long?): Observable<DataResp<List<ProductPriceAndTaxrate>>>

    /** 客户的收货地址 */
    @GET(order_address)
    fun orderAddress(@Query("customerId") customerId: Long?): Observable<DataResp<List<OrderAddress>>>

    /**
     * No parameters; the SystemConfig bean arrives in DataResp.data.
     */
    @GET(system_config)
    fun systemConfig(): Observable<DataResp<SystemConfig>>

    /** 可选的产品（销售 type 1 / 采购 type 2） */
    @GET(material_items)
    fun getMaterialItems(@Query("customerId") customerId: Long?, @Query("supplierId") supplierId: Long?,
                         @Query("currencyType") currencyType: Int?, @Query("orderType") orderType: Int?,
                         @Query("itemType") itemType: Int?, @Query("attrs") attrs: String?,
                         @Query("search") search: String?, @Query("category") category: Long?,
                         @Query("start") start: Int, @Query("length") length: Int): Observable<MaterialModel>

    /**
     * orderId is nullable; when it is null, Retrofit omits it and the request carries no order id.
     */
    @GET(order_detail)
    fun orderDetail(@Query("orderId") orderId: Long?): Observable<DataResp<OrderDetailV1>>

    /** 订单的出库、发货和作废记录 */
    @GET(order_delivery_record)
    fun orderDeliveryRecord(@Query("orderId") orderId: Long?): Observable<DataResp<DeliveryRecordV1>>

    /** 查看订单是否允许作废 */
    @POST(check_abandon_order)
    fun checkAbadonOrder(@Query("orderId") orderId: Long?): Observable<DataResp<Any>>

    /** 收款记录（type 1 销售订单） */
    @GET(payment_records)
    fun receiveMoneyRecord(@Query("order_id") orderId: Long?, @Query("order_type") type: Int): Observable<DataResp<OrderReceiveMoney>>

    /** 销售出库: 待出库列表 (任务视图), searchMap = the encoded SearchMap json */
    @GET("/api/inventory/v1/tasks/orderOut")
    fun getSalesOutTaskView(@Query(value = "searchMap", encoded = true) filterCondition: String): Observable<SalesOutTaskViewResponse>

    /** 销售出库: 待出库列表 (产品视图) */
    @GET("/api/inventory/v1/tasks/orderOut/groupByItem")
    fun getSalesOutProductView(@Query(value = "searchMap", encoded = true) filterCondition: String): Observable<SalesOutProductViewResponse>

    /** 销售出库: 备货产品各仓库(批次)的库存, batchIds = json list */
    @GET("/api/inventory/v1/tasks/orderOut/inventory")
    fun getInventoryInfoForProduct(@Query("batchIds") productIdJson: String): Observable<InventoryInfoResponse>

    /** 销售出库: 出库单预览 */
    @POST("/api/inventory/v1/tasks/orderOut/preview")
    fun stockOut(@Body stockOutResult: StockOutResult): Observable<DataResp<List<StockOutBillItem>>>

    /** 销售出库: 确认出库 */
    @POST("/api/inventory/v1/tasks/orderOut")
    fun confirmStockOut(@Body stockOutResult: StockOutResult): Observable<DataResp<String>>

    /** 采购入库任务列表 */
    @GET("/api/inventory/v1/tasks/procurementReceive")
    fun getPurchaseInList(
        @Query("receiptOrderNumber") receiptOrderNumber: String?,
        @Query("supplierIds") supplierIds: String?,
        @Query("itemCode") itemCode: String?,
        @Query("length") length: Int,
        @Query("start") start: Int
    ): Observable<ResultData<List<PurchaseInTask>?>>

    /** 采购入库 (批量) */
    @POST("/api/inventory/v1/tasks/procurementReceive")
    fun multiPurchase(@Body params: InventoryParam): Observable<DataResp<Any>>

    /** 删除采购入库任务 */
    @DELETE("/api/inventory/v1/tasks/procurementReceive")
    fun deleteProcurementOrderTask(@Query("id") id: Long?): Observable<DataResp<Any>>

    /** 采购质检入库任务列表 */
    @GET("/api/inventory/v1/tasks/procurementQc")
    fun getPurchaseInspectInList(
        @Query("start") start: Int, @Query("length") length: Int,
        @Query("orderNumber") orderNumber: String?, @Query("itemCode") itemCode: String?
    ): Observable<StockTaskBean>

    /** 采购质检入库 */
    @POST("/api/inventory/v1/tasks/procurementQc")
    fun confirmPurchaseInspectIn(@Body params: PurchaseInspectInParam): Observable<DataResp<Any?>>

    /** 批次库存 (按过期类型) */
    @GET("/api/inventory/batches")
    fun inventoryBatches(
        @Query("warehouseIds") warehouseIds: String?, @Query("expirationType") expirationType: Int?,
        @Query("start") start: Int, @Query("length") length: Int
    ): Observable<DataResp<List<StockBatch>>>

    /** 生产入库筛选: 工序 */
    @GET(production_inventory_in_procedures)
    fun productionInFilter(@Query("procedureName") procedureName: String?): Observable<StockTaskFilterBean>

    /** 地区及其下级 (国家 / 省 / 市 / 区) */
    @GET("/api/area")
    fun getArea(@Query("id") id: Int): Observable<DataResp<AreaModel>>

    /**
     * Form-encoded, with customer_id naming the owning customer. Any null field is left out of the
     * body. For example, a non-null mobile with phone = null sends a mobile key and no phone key.
     */
    @FormUrlEncoded
    @POST("/api/enterprises/address")
    fun addCustomerAddress(@Field("customer_id") customerId: Long?, @Field("label") label: String?,
                           @Field("address") address: String?, @Field("contacts") contacts: String?,
                           @Field("mobile") mobile: String?, @Field("phone") phone: String?,
                           @Field("country_id") countryId: Int?, @Field("province_id") provinceId: Int?,
                           @Field("city_id") cityId: Int?, @Field("district_id") districtId: Int?,
                           @Field("calling_code") callingCode: String?): Observable<DataResp<Any>>

    /**
     * Same field set as addCustomerAddress, except that address_id rather than customer_id
     * identifies the record, and it uses PUT on the same path.
     */
    @FormUrlEncoded
    @PUT("/api/enterprises/address")
    fun updateCustomerAddress(@Field("address_id") addressId: Long?, @Field("label") label: String?,
                              @Field("address") address: String?, @Field("contacts") contacts: String?,
                              @Field("mobile") mobile: String?, @Field("phone") phone: String?,
                              @Field("country_id") countryId: Int?, @Field("province_id") provinceId: Int?,
                              @Field("city_id") cityId: Int?, @Field("district_id") districtId: Int?,
                              @Field("calling_code") callingCode: String?): Observable<DataResp<Any>>

    /** 待发货: 默认发货单号 */
    @GET(ApiConstants.delivery_number)
    fun deliveryNumber(): Observable<ResultData<String>>

    /** 待发货: 可选的发货仓库 */
    @GET(ApiConstants.warehouse_list)
    fun loadWarehouseList(): Observable<ResultData<List<com.jaltero.modules.order.pendingdelivery.entities.Warehouse>>>

    /** 待发货列表 (customerIds: JSON id 数组) */
    @GET("/api/inventoryDelivery/pendingDelivery")
    fun pendingDeliveryList(@Query("codeOrName") codeOrName: String?, @Query("customerIds") customerIds: String?,
                            @Query("startTime") startTime: String?, @Query("endTime") endTime: String?,
                            @Query("start") start: Int, @Query("length") length: Int?): Observable<ResultData<PendingDeliveryResponse>>

    /** 待发货: 发货 (deliveryRecords: JSON 数组 orderId, orderProductId, rootItemId, warehouseId, quantity) */
    @FormUrlEncoded
    @POST("/api/inventoryDelivery/delivery")
    fun requestDelivery(@Field("deliveryRecords") deliveryRecords: String, @Field("deliveryOrderId") deliveryOrderId: String,
                        @Field("deliveryCompany") deliveryCompany: String?, @Field("logisticsNumber") logisticsNumber: String?,
                        @Field("comment") comment: String?, @Field("deliveryTime") deliveryTime: String?): Observable<ResultData<String>>

    /** 待收货列表 (supplierIds: JSON id 数组) */
    @GET("/api/receive/pendingReceive")
    fun pendingReceiveList(@Query("codeOrName") codeOrName: String?, @Query("startTime") startTime: String?,
                           @Query("endTime") endTime: String?, @Query("supplierIds") supplierIds: String?,
                           @Query("start") start: Int, @Query("length") length: Int): Observable<ResultData<List<PendingReceiveItem>>>

    /** 待收货: 收货 */
    @POST("/api/receive/takeDelivery")
    fun requestTakeDelivery(@Body request: TakeDeliveryRequest): Observable<ResultData<String>>
}
