/*
 * Fetches the machines for a task and staff pair, keeps the last successful list, and filters that
 * list locally by name. bind sets the ids and the callback and must come before loadData. unBind
 * disposes pending requests and drops the callback, so late results are ignored.
 */
package com.jaltero.modules.comm.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.MachineItem

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MachineWorker(val context: Context) {
    /**
     * Holds the last successful load. search filters only this list and does nothing until a load
     * has succeeded.
     */
    private var machineList: List<MachineItem>? = null

    private val disposables: CompositeDisposable = CompositeDisposable()
    private var callback: ((success: Boolean, message: String?, data: List<MachineItem>?) -> Unit)? = null
    private var taskId: Long? = null
    private var staffId: Long? = null

    fun bind(taskId: Long?, staffId: Long?, callback: (success: Boolean, message: String?, data: List<MachineItem>?) -> Unit) {
        this.taskId = taskId
        this.staffId = staffId
        this.callback = callback
    }

    fun unBind() {
        disposables.clear()
        callback = null
    }

    fun loadData() {
        // Both ids must have been bound as non-null, or these assertions throw before any request
        // is made.
        ApiManager.getApiService(context).getStaffMachines(taskId!!, staffId!!)
                .compose(RxSchedulers.io_main()).subscribe(object : ResultObserver<List<MachineItem>>() {
                    override fun onSuccess(data: List<MachineItem>?) {
                        machineList = data
                        callback?.invoke(true, null, data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback?.invoke(false, msg, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }

    fun search(key: String?, callback: (success: Boolean, message: String?, data: List<MachineItem>?) -> Unit) {
        // A null or blank key returns without calling the callback at all.
        if (key.isNullOrBlank()) return
        if (machineList != null) {
            val machines = ArrayList<MachineItem>()
            machineList!!.forEach {
                // Each cached machine needs a name, or this throws. The match is a case-sensitive
                // substring, so the key "A1" matches "A12".
                val machineName = it.name!!
                if (machineName.contains(key!!)) {
                    machines.add(it)
                }
            }
            // Replies through the callback passed in, not the bound one. If nothing matches, the
            // list is empty.
            callback(true, null, machines)
        }
    }

}
