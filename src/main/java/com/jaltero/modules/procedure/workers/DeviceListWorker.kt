/*
 * Drives a paged device list and a paged procedure list against the API, keeping the current
 * search text, procedure-id filter and three status filters as state. Each search or filter method
 * stores its value and reloads from page 0, so every later load sends the full set of stored
 * filters. Results and errors come back through onDeviceListCb and onProcedureListCb, which the
 * caller must set before loading. Every request's Disposable goes into one CompositeDisposable, so
 * cancel stops all of them at once.
 */
package com.jaltero.modules.procedure.workers

import android.content.Context
import com.jaltero.modules.procedure.api.apiService
import com.jaltero.modules.procedure.entities.DeviceEntity
import com.jaltero.modules.procedure.entities.DeviceProcedureEntity
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DeviceListWorker(val context: Context) {

    var searchName: String? = null
        private set
    /**
     * Procedure ids sent with every device-list request; only filterByProcedureIds changes them.
     */
    private var mFilterProcedureIds: List<Long>? = null
    var machineStatus: Int? = null
        private set
    var connectStatus: Int? = null
        private set
    var auditStatus: Int? = null
        private set
    var procedures: List<DeviceProcedureEntity>? = null

    var procedureSearchName: String? = null
        private set

    /**
     * Called with success true and the data, or with false, the server message and null data;
     * while the callback is null the result is dropped.
     */
    var onDeviceListCb : ((success: Boolean, error: String, data: List<DeviceEntity>?) -> Unit)? = null
    var onProcedureListCb : ((success: Boolean, error: String, data: List<DeviceProcedureEntity>?) -> Unit)? = null

    fun initParam() {

    }

    private val mDisposables =  CompositeDisposable()

    fun cancel(){
        // clear, unlike dispose, disposes the tracked requests but leaves the container usable, so
        // loads can start again after cancel.
        mDisposables.clear()
    }

    fun loadDeviceList(page: Int) {
        // The offset argument is page times PAGE_SIZE, so page 2 sends 60 followed by 30.
        apiService(context).deviceList(searchName, mFilterProcedureIds, machineStatus, connectStatus, auditStatus,page* PAGE_SIZE, PAGE_SIZE)
            .compose (RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<List<DeviceEntity>?>() {
                override fun onSuccess(data: List<DeviceEntity>?) {
                    onDeviceListCb?.invoke(true, "", data)
                }
                override fun onFailed(code: Int, msg: String) {
                    onDeviceListCb?.invoke(false, msg, null)
                }
                override fun onSubscribe(d: Disposable) {
                    // Registering the subscription here is what lets cancel stop this request.
                    mDisposables.add(d)
                }
            })
    }

    fun loadProcedures(page: Int) {
        apiService(context).deviceProcedures( procedureSearchName, page * PAGE_SIZE, PAGE_SIZE)
            .compose (RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<List<DeviceProcedureEntity>?>() {
                override fun onSuccess(data: List<DeviceProcedureEntity>?) {
                    onProcedureListCb?.invoke(true, "", data)
                }
                override fun onFailed(code: Int, msg: String) {
                    onProcedureListCb?.invoke(false, msg, null)
                }
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    /**
     * Reloads the first page with every stored filter left unchanged.
     */
    fun refresh() { loadDeviceList(0) }

    fun searchDevice(name: String?) {
        searchName = name
        // The other stored filters stay in place, and an earlier request still in flight is not
        // cancelled, so its response also reaches onDeviceListCb.
        loadDeviceList(0)
    }

    fun filterByProcedureIds(procedureIds: List<Long>?) {
        mFilterProcedureIds = procedureIds
        loadDeviceList(0)
    }

    fun filterByStatus(deviceStatus: Int?, auditStatus: Int?, connectStatus: Int?){
        this.machineStatus = deviceStatus
        this.auditStatus = auditStatus
        this.connectStatus = connectStatus
        loadDeviceList(0)
    }

    fun searchProceure(name: String?){
        procedureSearchName = name
        loadProcedures(0)
    }

    fun deleteMachine(machineId: Long, callback: (Boolean, String) -> Unit){
        apiService(context).deleteDevice(machineId)
            .compose (RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun onSuccess(data: Any?) = callback(true, "")
                override fun onFailed(code: Int, msg: String) = callback(false, msg)
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
