/*
 * Sends create and modify requests for a device, turning the optional procedure id list into one
 * comma-separated string before each call. Each request reports only through its own callback, and
 * its Disposable is kept so cancel can stop any pending one.
 */
package com.jaltero.modules.procedure.workers

import android.content.Context
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.procedure.api.apiService
import com.jaltero.ncbase.network.ResponseObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class NewDeviceWorker(val context: Context) {

    private val mDisposables =  CompositeDisposable()

    fun cancel(){
        mDisposables.clear()
    }

    fun newDevice(name: String, machineState: Int, moduleId: String?, procedureIds: List<Long>?, callback: (Boolean, String) -> Unit) {
        val builder = StringBuilder()
        // Commas go only between ids, so [3, 7, 9] becomes "3,7,9"; a null or empty list leaves
        // the builder empty, and that is what gets sent.
        procedureIds?.forEachIndexed { index, id ->
            builder.append(id)
            // procedureIds is smart-cast to non-null here because the safe call has already
            // checked it.
            if (index < procedureIds.size -1){
                builder.append(",")
            }
        }

        // Schedulers come from the com.jaltero.api RxSchedulers imported above, whereas
        // modifyDevice names the ncbase one in full.
        apiService(context).newDevice(name, machineState, moduleId,builder.toString())
            .compose (RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun onSuccess(data: Any?) = callback(true, "")
                override fun onFailed(code: Int, msg: String) = callback (false, msg)
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }
    
    fun modifyDevice(machineId: Long, name: String, machineState: Int, moduleId: String?, procedureIds: List<Long>?, callback: (Boolean, String) -> Unit) {
        val builder = StringBuilder()
        procedureIds?.forEachIndexed { index, id ->
            builder.append(id)
            if (index < procedureIds.size -1){
                builder.append(",")
            }
        }
        // The id string is joined the same way as in newDevice, with machineId passed as the first
        // argument.
        apiService(context).modifyDevice(machineId,name, machineState, moduleId,builder.toString())
            .compose (com.jaltero.ncbase.network.RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any?>() {
                override fun onSuccess(data: Any?) = callback(true, "")
                override fun onFailed(code: Int, msg: String) = callback (false, msg)
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    fun initParam() {

    }

}
