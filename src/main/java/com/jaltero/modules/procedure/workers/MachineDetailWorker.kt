/*
 * Loads one machine's detail by the id set through initParam, caches it in machineDetail and
 * reports it through onMachineDetailCb. It also sends delete, reject and accessMachineAudit
 * requests for a machine id passed in with each call. initParam must run before loadMachineDetail,
 * because mMachineId otherwise stays 0L and that value is what gets sent. All subscriptions share
 * one CompositeDisposable, so cancel stops every pending request.
 */
package com.jaltero.modules.procedure.workers

import android.content.Context
import com.jaltero.modules.procedure.api.apiService
import com.jaltero.modules.procedure.entities.MachineDetailEntity
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
通过设备id获取设备详情
 */
class MachineDetailWorker(val context: Context) {
    /**
     * Only initParam sets this, and the action methods below ignore it and use their own machineId
     * argument.
     */
    private var mMachineId: Long = 0L

    //存储输出结果的变量
    var machineDetail: MachineDetailEntity? = null
        private set

    var onMachineDetailCb : ((success: Boolean, error: String, data: MachineDetailEntity?) -> Unit)? = null

    private val mDisposables =  CompositeDisposable()

    fun initParam(machineId: Long){
        mMachineId = machineId
    }

    fun cancel(){
        mDisposables.clear()
    }

    fun loadMachineDetail() {
        apiService(context).getMachineDetail(mMachineId)
            .compose (RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<MachineDetailEntity?>() {
                override fun onSuccess(data: MachineDetailEntity?) {
                    // The detail is stored before the callback runs, so the callback can already
                    // read machineDetail; a failure leaves the previous value in place.
                    machineDetail = data
                    onMachineDetailCb?.invoke(true, "", data)
                }
                override fun onFailed(code: Int, msg: String) {
                    onMachineDetailCb?.invoke(false, msg, null)
                }
                override fun onSubscribe(d: Disposable) {
                    // Tracked so that cancel can dispose it.
                    mDisposables.add(d)
                }
            })
    }

    /**
     * Results go only to the callback passed in, and no state of this worker changes.
     */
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

    /**
     * The reason string is passed through unchanged to rejectMachine.
     */
    fun rejectDevice(machineId: Long,reason: String, callback: (Boolean, String) -> Unit) {
        apiService(context).rejectMachine(machineId, reason)
            .compose (RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun onSuccess(data: Any?) {
                    callback(true,"")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }
    /**
     * Follows the same pattern as rejectDevice but takes no reason, and success or failure goes
     * only to callback.
     */
    fun accessDevice(machineId: Long,callback: (Boolean, String) -> Unit) {
        apiService(context).accessMachineAudit(machineId)
            .compose (RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun onSuccess(data: Any?) = callback(true, "")
                override fun onFailed(code: Int, msg: String) = callback(false, msg)
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

}
