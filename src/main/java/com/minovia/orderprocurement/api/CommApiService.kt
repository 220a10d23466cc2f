/*
 * Declares the Retrofit interface for shared lookups and edits: addresses, areas, operation logs,
 * payment conditions and records, tags, share keys, currency info and approval processes.
 * Instances come from commApiService(). Each call returns an RxJava Observable wrapping a
 * ResultData, and no request is sent until that Observable is subscribed. Address create and
 * update post form fields, while the matching delete and all reads put their arguments in the
 * query string.
 */
package com.minovia.orderprocurement.api

import com.minovia.orderprocurement.comm.model.AddressModel
import com.minovia.orderprocurement.comm.model.ApprovalProcesses
import com.minovia.orderprocurement.comm.model.AreaModel
import com.minovia.orderprocurement.comm.model.LogModel
import com.minovia.orderprocurement.comm.model.MultiCurrency
import com.minovia.orderprocurement.comm.model.PayConditionModel
import com.minovia.orderprocurement.comm.model.PaymentRecordModel
import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.service.model.IdNameModel

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface CommApiService {
    /**
     * The path comes from order_address in ProcurementApi.kt, not from address, so reading goes to
     * a different route than adding, updating and deleting.
     */
    @GET(order_address)
    fun getAddressList(@Query("customer_id") customerId: Long?): Observable<ResultData<List<AddressModel>>>

    /**
     * Retrofit leaves a field out of the form body when its argument is null, so callers can send
     * only the parts they have.
     */
    @FormUrlEncoded
    @POST(address)
    fun addCustomerAddress(@Field("customer_id") customerId: Long?,
                           @Field("label") label: String?, @Field("address") address: String?,
                           @Field("contacts") contacts: String?, @Field("mobile") mobile: String?,
                           @Field("country_id") countryId: Long?,
                           @Field("province_id") provinceId: Long?, @Field("city_id") cityId: Long?,
                           @Field("district_id") districtId: Long?,
                           @Field("calling_code") callingCode: String?): Observable<ResultData<Any>>

    /**
     * Takes the same fields as addCustomerAddress, but the record is picked by address_id instead
     * of customer_id.
     */
    @FormUrlEncoded
    @PUT(address)
    fun updateCustomerAddress(@Field("address_id") addressId: Long?,
                              @Field("label") label: String?, @Field("address") address: String?,
                              @Field("contacts") contacts: String?, @Field("mobile") mobile: String?,
                              @Field("country_id") countryId: Long?,
                              @Field("province_id") provinceId: Long?, @Field("city_id") cityId: Long?,
                              @Field("district_id") districtId: Long?,
                              @Field("calling_code") callingCode: String?): Observable<ResultData<Any>>

    @DELETE(address)
    fun deleteAddress(@Query("address_id") id: Long): Observable<ResultData<Any>>

    @GET(area)
    fun getArea(@Query("id") id: Long?): Observable<ResultData<AreaModel>>

    /**
     * Kotlin callers that give only orderId and type ask for start=0 and length=30.
     */
    @GET(order_log)
    fun getLogs(@Query("orderId") orderId: Long?,
                @Query("type") type: Int?, @Query("start") start: Int = 0,
                @Query("length") length: Int = 30): Observable<ResultData<List<LogModel>>>

    @GET(pay_condition)
    fun getPayCondition(): Observable<ResultData<List<PayConditionModel>>>

    @GET(payment_records)
    fun getPaymentRecords(@Query("order_id") orderId: Long?,
                          @Query("order_type") orderType: Int?): Observable<ResultData<PaymentRecordModel>>

    @GET(get_tags)
    fun getTags(@Query("businessId") businessId: Long?,
                @Query("type") type: Int?): Observable<ResultData<List<IdNameModel>>>

    @FormUrlEncoded
    @POST(create_tags)
    fun createTags(@Field("businessId") businessId: Long?, @Field("type") type: Int?,
                   @Field("tags") tags: String?): Observable<ResultData<Any>>

    /**
     * The tag ids go in the same tags form field that createTags uses.
     */
    @FormUrlEncoded
    @POST(delete_tags)
    fun deleteTags(@Field("businessId") businessId: Long?, @Field("type") type: Int?,
                   @Field("tags") tagIds: String?): Observable<ResultData<Any>>

    /**
     * The default shareTime is read when the call is made, not when the interface is created.
     */
    @GET(share_key)
    fun getShareKey(@Query("id") id: Long,
                    @Query("shareTime") shareTime: Long = System.currentTimeMillis()): Observable<ResultData<String>>

    @GET(multi_currency)
    fun multiCurrency(): Observable<ResultData<List<MultiCurrency>>>

    /**
     * Callers that omit type send type=1.
     */
    @GET(approval_rocesses)
    fun getApprovalRocesses(@Query("type") type: Int = 1): Observable<ResultData<List<ApprovalProcesses>>>
}
