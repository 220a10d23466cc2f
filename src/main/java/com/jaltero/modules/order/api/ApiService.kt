/*
 * Declares the server paths for order and inventory actions and a Retrofit interface that turns
 * each one into an RxJava Observable of ResultData. apiService hands out the service built by
 * networkRetrofit(). In debug builds it builds a new service on every call. Otherwise it builds
 * the service once, keeps it in a file-level variable and reuses it. Most state changes are
 * form-encoded POSTs. Order detail, delivery records and prices are GETs with query parameters.
 */
package com.jaltero.modules.order.api

import android.content.Context

import com.jaltero.modules.order.entities.DeliveryRecordEntity
import com.jaltero.modules.order.entities.OrderDetailEntity
import com.jaltero.modules.order.entities.ProductPriceAndTaxrate
import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.network.networkRetrofit

import io.reactivex.Observable

import java.math.BigDecimal

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

const val abandon_inventory = "/api/inventoryDelivery/abandonInventory"//抛弃入库单或出库单

const val delete_inventory = "/api/inventoryDelivery/deleteInventory"//删除入库单

const val out_inventory_audit = "/api/inventoryDelivery/outInventoryAudit"//审核出库


const val commit_order_audit = "/api/order/orderAudit"//提交审核

const val check_abadon_order = "/api/order/checkAbandon"//查看是否允许作废

const val finance_order_audit = "/api/order/orderFinanceAudit"//财务审核

const val receive_confirm_order_audit = "/api/order/orderConfirmReceive"//客户回款确认

const val order_delete = "/api/order/orderDelete"//删除订单

const val finish_order_audit = "/api/order/orderAuditFinish"//完成审核单

const val order_abandon = "/api/order/v2/abandon"//作废订单

const val revoke_commit_order = "/api/order/orderAuditRevoke"//撤销提交审核

const val revoke_finance_order = "/api/order/orderFinanceAuditRevoke"//撤销审核

const val revoke_receive_confirm_order = "/api/order/orderConfirmReceiveRevoke"//客户回款确认作废

const val revoke_finish_order = "/api/order/orderAuditFinishRevoke"//撤销审核出货

const val modify_order = "/api/order/modifyOrder"//修改订单

const val orderdetail = "/api/order/orderDetail/v1"//订单详情

const val order_out_record = "/api/inventoryDelivery/inventoryAndDeliveryRecord" //出库记录

const val productRatetaxAndPrice = "/api/item/productPrice/getProductsPriceList"//特殊价格接口

/**
 * Holds the service shared by non-debug calls to apiService and stays null until the first such
 * call.
 */
private var api: ApiService? = null

/**
 * Example: with IS_DEBUG false, the first call creates and stores the service and every later call
 * returns that same object.
 */
fun apiService(context: Context): ApiService {
    // In debug mode the cached variable is neither read nor written, so each caller gets its own
    // freshly created service.
    if (IS_DEBUG) return networkRetrofit().create(ApiService::class.java) //调试模式获取接口类
    if (api == null) {
        api = networkRetrofit().create(ApiService::class.java)
    }

    // Non-null here because the branch above assigns it whenever it was null.
    return api!!
}

/**
 * Each method targets one path constant declared above, and the reply body is parsed into
 * ResultData of the given type.
 */
interface ApiService {

    /**
     * orders travels as a single string form field, the same field used by the other audit and
     * revoke calls.
     */
    @FormUrlEncoded
    @POST(commit_order_audit)
    fun commitOrderAudit(@Field("orders") orders: String?): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(delete_inventory)
    fun deleteInventory(@Field("orderId") orderId: Long?
                        , @Field("inventoryBatchId") batchId: Long?
                        , @Field("type") type: String?): Observable<ResultData<Any>>

    /**
     * Names the same order and batch as deleteInventory but also sends a deleteReason and a
     * noAudited flag.
     */
    @FormUrlEncoded
    @POST(abandon_inventory)
    fun abandonInventory(@Field("orderId") orderId: Long?
                         , @Field("inventoryBatchId") batchId: Long?
                         , @Field("deleteReason") deleteReason: String?
                         , @Field("type") type: String?
                         , @Field("noAudited") noAudited: Int?): Observable<ResultData<Any>>

    /**
     * Has no FormUrlEncoded, so orderId goes in the URL query of this POST rather than a form
     * body, and the reply carries a String payload.
     */
    @POST(check_abadon_order)
    fun checkAbandonOrder(@Query("orderId") orderId: Long?): Observable<ResultData<String>>

    @FormUrlEncoded
    @POST(finance_order_audit)
    fun financeOrderAudit(@Field("orders") orders: String?): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(receive_confirm_order_audit)
    fun receiveConfirmOrderAudit(@Field("orders") orders: String?): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(order_delete)
    fun orderDelete(@Field("orderId") orderId: Long?): Observable<ResultData<Any>>


    @FormUrlEncoded
    @POST(finish_order_audit)
    fun finishOrderAudit(@Field("orders") orders: String?): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(order_abandon)
    fun orderAbandon(@Field("orderId") orderId: Long?): Observable<ResultData<Any>>

    /**
     * abandon_records is a Boolean, so the form carries its string form "true" or "false".
     */
    @FormUrlEncoded
    @POST(revoke_commit_order)
    fun revokeCommitOrder(@Field("orders") orders: String?, @Field("abandon_records") abandonOrders: Boolean): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(revoke_finance_order)
    fun revokeFinanceOrder(@Field("orders") orders: String?, @Field("abandon_records") abandonOrders: Boolean): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(revoke_receive_confirm_order)
    fun revokeReceiveConfirmOrder(@Field("orders") orders: String?): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(revoke_finish_order)
    fun revokeFinishOrder(@Field("orders") orders: String?): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(out_inventory_audit)
    fun auditOutInventory(@Field("batchId") batchId: Long?, @Field("isMerger") isMerger: Int?): Observable<ResultData<Any>>

    /**
     * Retrofit leaves out any nullable field passed as null, while hasSpecialPrice and invoiceType
     * are non-null and always sent. BigDecimal values are sent in their string form.
     */
    @FormUrlEncoded
    @POST(modify_order)
    fun modifyOrder(
            @Field("orderId") orderId: Long?, @Field("customerOrderNumber") customerOrderNumber: String?, @Field("products") products: String?
            , @Field("specialPrice") specialPrice: BigDecimal?, @Field("extraPrice") extraPrice: String?, @Field("hasSpecialPrice") hasSpecialPrice: Int
            , @Field("invoiceType") invoiceType: Int, @Field("exchangeRate") exchangeRate: BigDecimal?, @Field("hasMoreDeadLine") hasMoreDeadLine: Int?
            , @Field("payConditionId") payConditionId: Long?, @Field("salesStaffId") salesStaffId: Long?, @Field("customerAddressId") customerAddressId: Long?
            , @Field("deadLine") deadLine: String?, @Field("customerRequestDeadLine") customerRequestDeadLine: String?
            , @Field("save_customer_price") saveCustomerPrice: Int?, @Field("update_price_list") updatePriceList: String?
    ): Observable<ResultData<Any>>

    /**
     * orderId goes in the query string, and the body is parsed into OrderDetailEntity.
     */
    @GET(orderdetail)
    fun orderDetail(@Query("orderId") orderId: Long?): Observable<ResultData<OrderDetailEntity>>

    @GET(order_out_record)
    fun orderDeliveryRecord(@Query("orderId") orderId: Long?): Observable<ResultData<DeliveryRecordEntity>>

    /**
     * itemQuantityList is marked encoded, so Retrofit puts it into the URL without
     * percent-encoding it, and callers must pass it already encoded.
     */
    @GET(productRatetaxAndPrice)
    fun getProductTaxPriceList(@Query("currencyTypeId") currencyTypeId: Int?, @Query(value = "itemQuantityList",encoded = true) itemQuantityList: String?
                               , @Query("customerId") customerId: Long?): Observable<ResultData<List<ProductPriceAndTaxrate>>>
}
