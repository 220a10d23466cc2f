/*
 * Declares the Retrofit call that posts device and package details as form fields to the patch
 * endpoint and emits the server's wrapped PatchInfoModel.
 */
package com.jaltero.ncbase.service

import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.service.model.PatchInfoModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NCPatchService {
    @FormUrlEncoded
    @POST(ApiConstant.GET_PATCHES)
    fun getPatch(@Field("identity") identity: String?,
                 @Field("type") type: String?,
                 @Field("extra") extra: String?,
                 @Field("version") version: Long?,
                 @Field("pckversion") packageVersion: String?,
                 @Field("model") model: String?,
                 @Field("pckname") packageName: String?): Observable<ResultData<PatchInfoModel>>;
}
