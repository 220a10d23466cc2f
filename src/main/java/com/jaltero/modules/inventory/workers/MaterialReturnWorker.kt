/*
 * Builds a return request from one task's child rows, posts it to either the material-return or
 * the WIP-return endpoint, and reports the outcome through a callback passed to each call.
 * materialReturn turns each child row into a RecordParam that carries at most one StockBatchParam,
 * then wraps all of them in an InventoryParam keyed by the task's batchId. Each subscription is
 * added to the shared disposables set, so unBind disposes any request still running. unBind also
 * drops the callback stored by bind.
 */
package com.jaltero.modules.inventory.workers

import android.content.Context
import android.util.Log

import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.UnitMap
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.InventoryParam
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.RecordParam
import com.jaltero.modules.inventory.entities.StockBatchParam
import com.jaltero.modules.inventory.entities.StockTaskListItemBean

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MaterialReturnWorker(val context: Context) {
    private var callback: ((result: Boolean, msg: String?, page: Int?, list: List<StockTaskListItemBean>?, unitMap: LinkedHashMap<String, UnitMap>?) -> Unit)? = null
    /**
     * Internal so other classes in the module can read it; clearing it in unBind disposes every
     * subscription added here.
     */
    internal val disposables = CompositeDisposable()

    companion object {
        const val PAGE_SIZE = 30//分页加载，每一页的数量
    }

    fun bind(callback: (result: Boolean, msg: String?, page: Int?, list: List<StockTaskListItemBean>?, unitMap: LinkedHashMap<String, UnitMap>?) -> Unit) {
        this.callback = callback
    }

    /**
     * Call this when the owner goes away. It disposes pending requests so their observers stop
     * firing, then clears the bound callback.
     */
    fun unBind() {
        disposables.clear()
        callback = null
    }

    fun materialReturn(isWipReturn: Boolean, taskBean: CustomTaskBean<Record>?, comments: String = "", callback: (Boolean, String?, Any?) -> Unit) {
        val list = ArrayList<RecordParam>()
        // A null taskBean or an empty childsList gives an empty record list, and the request is
        // still sent.
        taskBean?.childsList?.forEach {
            val quantityList = ArrayList<StockBatchParam>()
            // A row with a batch gets one StockBatchParam. Type 0 sends the batch by id and type 1
            // by number. Any other type sets neither, but the param is still added with its
            // quantity.
            it.batchItem?.let { batch ->
                StockBatchParam().let { params ->
                    if (batch.type == 0) {
                        params.stockBatchId = batch.stockBatchItem.id
                    } else {
                        if (batch.type == 1) {
                            params.stockBatchNumber = batch.stockBatchItem.number
                        }
                    }
                    // A missing qualified quantity becomes 0.0, the same default the record total
                    // uses below, so the batch and record quantities match.
                    params.quantity = it.qualifiedQuantity?.toDouble() ?: 0.0
                    quantityList.add(params)
                }
            }
            // Fields are positional: record id, item id, quantity and warehouse id come first, and
            // the selected location id comes last. The task id slot stays null and the type is
            // fixed at 0.
            list.add(
                RecordParam(
                    it.soreData?.id,
                    it.soreData?.item?.id,
                    it.qualifiedQuantity?.toDouble() ?: 0.0,
                    it.qualifiedWarehouse?.id,
                    null,
                    0,
                    null,
                    quantityList,
                    null,
                    null,
                    it.qualifiedWarehouse?.selectedWarehouseLocation?.id
                )
            )
        }
        // The task's batchId goes first; the last two fields stay null, so no order id is sent.
        val params = InventoryParam(
            taskBean?.task?.batchId,
            comments,
            list,
            null,
            null
        )
        (if (!isWipReturn) {
            // isWipReturn only picks the endpoint; the same params go to both.
            ApiManager.getApiService(context).materialReturn(params)
        } else {
            ApiManager.getApiService(context).wipReturn(params)
        }).compose(RxSchedulers.io_main())
            .subscribe(
                object : ResultObserver<Any>() {
                    // The caller receives the raw response data with a null message.
                    override fun onSuccess(data: Any?) {
                        Log.e("data", data.toString())
                        callback.invoke(true, null, data)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        callback.invoke(false, msg, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription here is what lets unBind cancel this request.
                        disposables.add(d)
                    }
                })
    }
}
