package com.jaltero.inventory.manage.ui

import androidx.appcompat.app.AlertDialog
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.ncbase.network.ResponseObserver
import io.reactivex.disposables.Disposable

/**
 * 批次列表加载结果：恢复已选的批次并按出库数量分配；失败时可重试
 */
internal class SelectGroupStockOutActivityLoadDataClosure(val activity: SelectGroupStockOutActivity) : ResponseObserver<List<StockBatchItem>>() {

    /**
     * The activity keeps the disposable so the request can be disposed together with it.
     */
    override fun onSubscribe(d: Disposable) {
        activity.mDisposables.add(d)
    }

    override fun onSuccess(data: List<StockBatchItem>?) {
        activity.mData = data
        // A previous batch is restored only if the new list still has its number and it is not
        // already selected.
        activity.mOriginItems?.forEach { origin ->
            if (data?.any { it.number == origin.number } == true && origin.number !in activity.mSelectItems) {
                activity.mSelectItems.add(origin.number!!)
            }
        }
        // Allocation runs after the selection has been restored.
        activity.initOutBatchData()
    }

    override fun onFailed(code: Int, msg: String) {
        // Retry runs the same load again.
        val retry = SelectGroupStockOutActivityLoadDataOnFailedClosure1x1(this)
        AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("重试") { _, _ -> retry() }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }
}
