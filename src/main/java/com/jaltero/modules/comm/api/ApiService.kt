/*
 * Retrofit interface for a paged search of machine procedures; by default a call asks for 30
 * results from offset 0, and a null search is left out of the query.
 */
package com.jaltero.modules.comm.api

import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.ncbase.network.ResultData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("/api/procedures/data/data-auth")
    fun getMachineProcedures(@Query("search") search: String?,
                             @Query("start") start: Int = 0,
                             @Query("length") length: Int = 30): Observable<ResultData<List<MachineProcedure>>>
}
