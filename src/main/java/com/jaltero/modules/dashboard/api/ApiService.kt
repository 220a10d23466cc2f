/*
 * Declares the Retrofit endpoint that posts form-encoded filter, sort and paging fields. It
 * returns an RxJava stream of a ResultData wrapping a nullable list of stock materials.
 */
package com.jaltero.modules.dashboard.api

import com.jaltero.modules.dashboard.entities.StockMaterialEntity
import com.jaltero.ncbase.network.ResultData
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    /**
     * start and length page the results, and inventoryType defaults to 0 when a Kotlin caller
     * omits it.
     */
    @FormUrlEncoded
    @POST(stock_material_list)
    fun getStockMaterialList(@Field("itemName")itemName:String?,
                             @Field("category")category:String?,
                             @Field("inventoryType")inventoryType:Int=0,
                             @Field("sortOrder")sortOrder:String,
                             @Field("sortType")sortType:String,
                             @Field("start")start:Int,
                             @Field("length")length:Int): Observable<ResultData<List<StockMaterialEntity>?>>
}
