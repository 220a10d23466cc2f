/*
 * Sends machine and machine-group requests through the API service and reports each result to a
 * callback supplied by the caller. Every method fetches the service, applies the RxSchedulers
 * io_main transformer and subscribes a ResultObserver whose onSuccess and onFailed call the
 * callback with a success flag, the data or null, and the error message or null. Each
 * subscription's Disposable is kept in mDisposables so that cancel can stop every request still
 * running.
 */
package com.jaltero.modules.procedure.workers

import android.content.Context
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.procedure.entities.MachineBean
import com.jaltero.modules.procedure.entities.MachineGroups
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DeviceBoardWorker(val context: Context) {

    /**
     * Holds the Disposable of every request started by this worker until cancel clears it.
     */
    private val mDisposables = CompositeDisposable()

    fun initParam() {

    }

    /**
     * The error code from onFailed is discarded here and in every other request method; callers
     * only see the message.
     */
    fun modificationDeviceName(id: Int?, name: String, updateName: (result: Boolean, succMsg: Any?, failedMsg: String?) -> Unit) {
        val apiService = ApiManager.getApiService(context)
        apiService.updateMachineName(id, name).compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        updateName(true, data, null)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        updateName(false, null, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })

    }

    fun addGroup(name: String, addGroup: (result: Boolean, succMsg: MachineGroups?, failedMsg: String?) -> Unit) {
        val apiService = ApiManager.getApiService(context)
        apiService.addMachineGroup(name).compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<MachineGroups>() {
                    // data is nullable, so the callback can receive true together with a null
                    // group.
                    override fun onSuccess(data: MachineGroups?) {
                        addGroup(true, data, null)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        addGroup(false, null, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun getMachineGroups(mGetMachineGroup: (result: Boolean, succMsg: ArrayList<MachineGroups>?, failedMsg: String?) -> Unit) {
        val apiService = ApiManager.getApiService(context)
        apiService.machineGroups.compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<ArrayList<MachineGroups>>() {
                    override fun onSuccess(data: ArrayList<MachineGroups>?) {
                        mGetMachineGroup(true, data, null)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mGetMachineGroup(false, null, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    fun getMachineList(id: Int?, onGetMachineList: (result: Boolean, succMsg: ArrayList<MachineBean>?, failedMsg: String?) -> Unit) {
        val apiService = ApiManager.getApiService(context)
        apiService.getMachineLocationList(id).compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<ArrayList<MachineBean>>() {
                    override fun onSuccess(data: ArrayList<MachineBean>?) {
                        onGetMachineList(true, data, null)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        onGetMachineList(false, null, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * The service call receives the arguments as new group, new number, old number, old group, not
     * in this method's parameter order; keep that mapping in step if either signature changes.
     */
    fun moveMachine(oldGroup: Int, oldNumber: Int, newGroup: Int, newNumber: Int,
                    moveLocation: (result: Boolean, succMsg: Any?, failedMsg: String?) -> Unit) {
        val apiService = ApiManager.getApiService(context)
        apiService.moveMachineLocation(newGroup, newNumber, oldNumber, oldGroup).compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        moveLocation(true, data, null)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        moveLocation(false, null, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * Unlike the other methods, this callback carries no response data: success passes a null
     * message and failure passes the server message.
     */
    fun deleteMachineGroup(id: Int?, result: (boolean: Boolean, msg: String?) -> Unit) {
        val apiService = ApiManager.getApiService(context)
        apiService.deleteMachineGroup(id).compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        result(true, null)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        result(false, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * The caller-built JSON string goes straight to the service; this method neither parses nor
     * checks it.
     */
    fun moveLocationInGroup(json: String, moveLocation: (result: Boolean, succMsg: Any?, failedMsg: String?) -> Unit) {
        val apiService = ApiManager.getApiService(context)
        apiService.moveLocationInGroup(json).compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        moveLocation(true, data, null)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        moveLocation(false, null, msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                })
    }

    /**
     * clear disposes every tracked request but, unlike dispose, keeps the container usable, so
     * later calls on this worker still register and can be cancelled again; disposed requests
     * deliver no further results to their callbacks.
     */
    fun cancel() {
        mDisposables.clear()
    }

    /**
     * Plain mutable holder pairing an id with a group id and a number, all starting at 0.
     */
    class SwapBody {
        var groupId = 0
        var id = 0
        var number = 0
    }
}
