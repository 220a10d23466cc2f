package com.jaltero.ncbase.service

import com.jaltero.ncbase.network.ResultData
import com.jaltero.ncbase.service.model.WarehouseModel

import io.reactivex.Observable

import retrofit2.http.GET

interface PublicApiService {
    @GET(warehouses)
    fun getWarehouses(): Observable<ResultData<List<WarehouseModel>>>
}
