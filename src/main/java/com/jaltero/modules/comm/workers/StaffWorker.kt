/*
 * Loads a list of staff from the API and lets the caller narrow it by name. `bind` must run before
 * `loadData`: it stores the group id, an optional set of staff ids to keep and the callback that
 * `staffsResult` reports to. `loadData` empties `staffList` and `staffsResult` fills it, then
 * hands over that same list object, which `search` reads and `setStaffList` replaces in place.
 * `unBind` cancels pending requests and drops the callback, so later results are not delivered.
 */
package com.jaltero.modules.comm.workers

import android.content.Context

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.Staff

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class StaffWorker(val context: Context) {
    private val disposables = CompositeDisposable()
    private var callback: ((isSuccess: Boolean, msg: String?, staffs: MutableList<Staff>?) -> Unit)? = null
    private var groupId: Long? = null
    private var filterStaffIds: LongArray? = null
    private var staffList = ArrayList<Staff>()

    private val staffsResult = object : ResultObserver<MutableList<Staff>>() {
        override fun onSuccess(data: MutableList<Staff>?) {

            // A null or empty filter keeps every returned staff; otherwise only matching ids are
            // kept, e.g. filter [3, 7] with returned ids 1, 3, 5 keeps just 3.
            if (filterStaffIds == null || filterStaffIds!!.isEmpty()) {
                staffList.addAll(data!!)
            } else {
                filterStaffIds?.let { ids ->
                    for (staff in data!!) {
                        if (staff.id in ids) staffList.add(staff)
                    }
                }
            }
            // The callback receives `staffList` itself, so a later `loadData` or `setStaffList`
            // changes the list it holds.
            callback?.invoke(true, null, staffList)
        }

        override fun onFailed(code: Int, msg: String) {
            callback?.invoke(false, msg, null)
        }

        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }
    }


    fun bind(groupId: Long,
             filterIds: LongArray? = null,
             callback: (isSuccess: Boolean, msg: String?, staffs: MutableList<Staff>?) -> Unit) {
        this@StaffWorker.groupId = groupId
        this@StaffWorker.callback = callback
        this@StaffWorker.filterStaffIds = filterIds
    }

    fun unBind() {
        disposables.clear()
        callback = null
    }

    fun loadData(isQc: Boolean = false) {
        staffList.clear()
        // A group id of 0 counts as no group, so the QC or production list is loaded instead.
        if (groupId == null || groupId == 0L) {
            if (isQc)
                ApiManager.getApiService(context).qcStaffs().compose(RxSchedulers.io_main()).subscribe(staffsResult)
            else
                ApiManager.getApiService(context).productionStaffs().compose(RxSchedulers.io_main()).subscribe(staffsResult)
        } else {
            ApiManager.getApiService(context).groupStaffs(this.groupId!!).compose(RxSchedulers.io_main()).subscribe(staffsResult)
        }
    }

    fun search(s: String?, callback: (isSuccess: Boolean, msg: String?, staffs: MutableList<Staff>?) -> Unit) {
        // A blank query, or a list that has not been loaded, returns without calling the callback.
        if (s.isNullOrBlank()) return
        if (staffList.isNotEmpty()) {
            val list = ArrayList<Staff>()
            for (o in staffList) {
                // The match is a case-sensitive substring test on the name.
                if (o.name!!.contains(s!!))
                    list.add(o)
            }
            callback.invoke(true, null, list)
        }
    }

    fun setStaffList(x: ArrayList<Staff>) {
        staffList.clear()
        staffList.addAll(x)
    }

}
