/*
 * Declares the Retrofit endpoints that fetch material categories and material items, each returned
 * as an RxJava Observable. Categories are requested by POSTing a CPMaterialCategoryParam body, and
 * the result arrives wrapped in ResultData.
 */
package com.minovia.nccomponents.materials.api

import com.minovia.nccomponents.materials.model.CPMaterialCategoryModel
import com.minovia.nccomponents.materials.model.CPMaterialCategoryParam
import com.minovia.nccomponents.materials.model.MaterialModel
import com.jaltero.ncbase.network.ResultData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CPMaterialApiService {

    @POST(material_categories)
    fun getMaterialCategories(@Body param: CPMaterialCategoryParam): Observable<ResultData<List<CPMaterialCategoryModel>>>

    /**
     * Retrofit leaves null query values out of the URL, so callers set only the filters they need;
     * paging defaults to start 0 and length 30.
     */
    @GET(material_items)
    fun getMaterialItems(@Query("customerId") customerId: Long? = null,
                         @Query("supplierId") supplierId: Long? = null,
                         @Query("currencyType") currencyType: Int? = null,
                         @Query("orderType") orderType: Int? = null,
                         @Query("itemType") itemType: Int? = null,
                         @Query("attrs") attrs: String? = null,
                         @Query("search") search: String? = null,
                         @Query("category") category: Long? = null,
                         @Query("start") start: Int = 0,
                         @Query("length") length: Int = 30): Observable<MaterialModel>
}
