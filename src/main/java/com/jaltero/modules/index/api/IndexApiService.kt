/*
 * Declares the Retrofit endpoints for the index screen: dashboard modules, menu, tasks, and
 * listing, counting, deleting and marking messages read. Each call returns an RxJava Observable of
 * a ResultData envelope, and each path comes from a constant in this package.
 */
package com.jaltero.modules.index.api

import com.jaltero.modules.index.entitties.DashboardEntity
import com.jaltero.modules.index.entitties.IndexMenuEntity
import com.jaltero.modules.index.entitties.IndexTaskEntity
import com.jaltero.modules.index.entitties.MessageEntity
import com.jaltero.modules.index.entitties.MessageIdsParam
import com.jaltero.ncbase.network.ResultData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IndexApiService {
    @GET(chart_stats)
    fun getDashboardModules(): Observable<ResultData<List<DashboardEntity>>>

    @GET(index_menu)
    fun indexMenu(): Observable<ResultData<List<IndexMenuEntity>>>

    @GET(index_task)
    fun indexTasks(): Observable<ResultData<List<IndexTaskEntity>>>

    @GET(message_list)
    fun messageList(@Query("start") start: Int?, @Query("length") length: Int?): Observable<ResultData<List<MessageEntity>>>

    /**
     * The payload here is a single Int rather than a list.
     */
    @GET(message_remind)
    fun remindMessage(): Observable<ResultData<Int>>

    /**
     * Sends no body and expects no typed payload back.
     */
    @DELETE(delete_all_message)
    fun deleteAllMessage(): Observable<ResultData<Any>>

    @POST(multi_delete_message)
    fun multiDeleteMessage(@Body param: MessageIdsParam): Observable<ResultData<Any>>

    @POST(read_all_message)
    fun readAllMessage(): Observable<ResultData<Any>>

    @POST(multi_read_message)
    fun multiReadMessage(@Body param: MessageIdsParam): Observable<ResultData<Any>>
}
