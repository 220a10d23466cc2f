/*
 * Declares the Retrofit GET endpoints behind NCPublicApis, each returning an Observable of the
 * server's ResultData wrapper. Paths come from constants in NCPublicApis.kt, and staffId is
 * substituted into {id}. getEnterprises pages by start offset and length; a null search is left
 * out of the query.
 */
package com.jaltero.ncbase.service

import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.service.model.CustomerModel
import com.jaltero.ncbase.service.model.StaffModel
import com.jaltero.ncbase.service.model.WarehouseModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PublicApiService {
    @GET(warehouses)
    fun getWarehouses(): Observable<ResultData<List<WarehouseModel>>>

    @GET(staff_info)
    fun getStaffInfo(@Path("id") staffId: Long): Observable<ResultData<StaffModel>>

    @GET(enterprises)
    fun getEnterprises(@Query("search") search: String?,
                       @Query("type") type: Int,
                       @Query("start") start: Int,
                       @Query("length") length: Int): Observable<ResultData<List<CustomerModel>>>
}
