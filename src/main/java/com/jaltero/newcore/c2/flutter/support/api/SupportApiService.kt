/*
 * Declares two Retrofit GET calls for the lots of a work-order activity; both emit
 * ResultData<LotsListModel> as an RxJava Observable.
 */
package com.jaltero.newcore.c2.flutter.support.api

import com.jaltero.ncbase.network.ResultData
import com.jaltero.newcore.c2.flutter.support.model.LotsListModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface SupportApiService {
    @GET(lots_list)
    fun getLotsList(
        @Query("activityId") activityId: Long?,
    ): Observable<ResultData<LotsListModel>>

    /**
     * Adds itemId to the query; Retrofit leaves a null activityId or itemId out of the URL.
     */
    @GET(byproduct_lots_list)
    fun getByProductLotsList(
        @Query("activityId") activityId: Long?,
        @Query("itemId") itemId: String?
    ): Observable<ResultData<LotsListModel>>
}
