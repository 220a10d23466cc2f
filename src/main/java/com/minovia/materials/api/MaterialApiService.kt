/*
 * Declares the Retrofit endpoints for materials: a filtered, sorted list query, a detail fetch
 * with the id substituted into the path, and a PUT that sends an AttachmentParam as the request
 * body. Each returns an RxJava Observable of ResultData, so no request is made until it is
 * subscribed.
 */
package com.minovia.materials.api

import com.minovia.materials.model.MaterialDetailModel
import com.minovia.materials.model.MaterialListModel
import com.minovia.materials.parambean.AttachmentParam
import com.jaltero.ncbase.network.ResultData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit leaves null query parameters out of the URL; start and length are non-null, so every
 * list request sends them.
 */
interface MaterialApiService {


    //获取物料信息列表
    @GET(material_list)
    fun getMaterialList(
        @Query("searchCodeOrName") searchCodeOrName: String?,
        @Query("status") status: Int?,
        @Query("types") types: String?,
        @Query("filters") filters: String?,
        @Query("categoryIds") categoryIds: String?,
        @Query("sortType") sortType: String?,
        @Query("sortOrder") sortOrder: String?,
        @Query("start") start: Int,
        @Query("length") length: Int
    ): Observable<ResultData<MaterialListModel>>

    //获取物料信息
    @GET(material_detail)
    fun getMaterialDetail(@Path("id") id: String): Observable<ResultData<MaterialDetailModel>>

    //提交附件
    @PUT(upload_attachment)
    fun commitAttachment(@Body param: AttachmentParam): Observable<ResultData<Any>>


}
