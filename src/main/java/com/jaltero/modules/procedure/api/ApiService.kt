/*
 * Declares the Retrofit calls for machine records: a paged, filterable machine list, one machine's
 * detail, the procedure list, creating, changing and deleting a machine, and approving or
 * rejecting its audit. Each call returns an RxJava Observable of ResultData around the parsed
 * body. Paths are the constants declared beside apiService, which builds the implementation.
 */
package com.jaltero.modules.procedure.api

import com.jaltero.modules.procedure.entities.DeviceEntity
import com.jaltero.modules.procedure.entities.DeviceProcedureEntity
import com.jaltero.modules.procedure.entities.MachineDetailEntity
import com.jaltero.ncbase.network.ResultData
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * Paging is by offset: start is the index of the first row and length the page size, so the
     * second page at the default size is start=30, length=30. Null filters are left out of the
     * query, and each id in procedureIds is sent as its own procedureIds parameter.
     */
    @GET(device_list)
    fun deviceList(@Query("name") searchName: String?,
                   @Query("procedureIds") procedureIds: List<Long>?,
                   @Query("machineStatusId") machineStatus: Int?,
                   @Query("connectingStatusId") connectingStatus: Int?,
                   @Query("auditingStatusId") auditingStatus: Int?,
                   @Query("start") start: Int = 0,
                   @Query("length") length: Int = 30): Observable<ResultData<List<DeviceEntity>>>

    /**
     * The id fills the {id} segment, so id 7 requests /api/machine/7.
     */
    @GET(machine)
    fun getMachineDetail(@Path("id") id: Long): Observable<ResultData<MachineDetailEntity>>

    /**
     * Here length defaults to 0, not 30 as in deviceList.
     */
    @GET(device_procedures)
    fun deviceProcedures(@Query("name") searchName: String?,
                         @Query("start") start: Int = 0,
                         @Query("length") length: Int = 0): Observable<ResultData<List<DeviceProcedureEntity>>>


    /**
     * Uses the same path as newDevice and deleteDevice; the HTTP method alone picks the action. A
     * null name, moduleId or procedures is left out of the form, and procedures is one string
     * rather than a list of ids.
     */
    @FormUrlEncoded
    @PUT(machines)
    fun modifyDevice(@Field("machine_id") machineId: Long,
                     @Field("name") machineName: String?,
                     @Field("machine_state") machineState: Int,
                     @Field("moduleId") moduleId: String?,
                     @Field("procedures") procedures: String?): Observable<ResultData<Any>>

    @FormUrlEncoded
    @POST(machines)
    fun newDevice(@Field("name") name: String?,
                  @Field("machine_state") machineState: Int,
                  @Field("moduleId") moduleId: String?,
                  @Field("procedures") procedures: String?): Observable<ResultData<Any>>

    /**
     * The id travels in the query string, since this DELETE sends no form body.
     */
    @DELETE(machines)
    fun deleteDevice(@Query("machine_id") machineId: Long): Observable<ResultData<Any>>

    /**
     * 同意单个机台审核
     */
    @FormUrlEncoded
    @POST(machine_audit)
    fun accessMachineAudit(@Field("machine_id") machineId: Long): Observable<ResultData<Any>>

    /**
     * 驳回单个机台审核
     */
    @FormUrlEncoded
    @PUT(machine_audit)
    fun rejectMachine(@Field("machine_id") machineId: Long, @Field("reason") reason: String?): Observable<ResultData<Any>>
}
