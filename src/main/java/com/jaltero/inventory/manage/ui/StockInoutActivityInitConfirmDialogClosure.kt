/*
 * Sends the stock in or out request when the confirm dialog's button is pressed. It dismisses the
 * dialog and walks the activity's inventory map. Each entry with a positive quantity gets the
 * activity's warehouse and bin ids and its batch data from the stock batch map, then joins a list.
 * That list is turned into JSON by Gson and passed to apiService().inventory with the operation
 * and the confirm view's comments, while a progress dialog is shown. On success the activity sets
 * RESULT_OK and finishes; on failure the returned message is shown.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.DialogInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltero.inventory.manage.BATCH_TYPE_CUSTOM
import com.jaltero.inventory.manage.BATCH_TYPE_SELECT
import com.jaltero.inventory.manage.STOCK_ASSEMBLE_OUT
import com.jaltero.inventory.manage.STOCK_OTHER_OUT
import com.jaltero.inventory.manage.STOCK_SALE_OUT
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.InventoryItemParam
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import io.reactivex.disposables.Disposable

internal class StockInoutActivityInitConfirmDialogClosure(val activity: StockInoutActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()

        val view = activity.mConfirmView!!
        val comments = view.comments

        val list = ArrayList<InventoryItemParam>()
        for (id in activity.mInventoryMap.keys) {
            val param = activity.mInventoryMap[id]!!
            // Only quantities above zero are sent, so 0 is skipped and 1.5 is kept. The params are
            // the map's own objects, so the warehouse and batch fields written below stay set even
            // if the request fails.
            if (param.qualified_number.toDouble() > 0) {
                param.warehouse_id = activity.mWarehouseId
                param.warehouseBinId = activity.mWarehouseBinId
                activity.mStockBatchMap[param.item_id!!]?.also { batchList ->
                    if (batchList.isNotEmpty()) {
                        // The three out operations send every batch id. Other operations use only
                        // the first batch: a custom batch sends its typed number, and a selected
                        // batch sends its id.
                        if (activity.mOperation == STOCK_SALE_OUT
                            || activity.mOperation == STOCK_OTHER_OUT
                            || activity.mOperation == STOCK_ASSEMBLE_OUT
                        ) {
                            param.stockBatchIds = batchList.map { item -> item.id!! }
                        } else {
                            val item = batchList[0]
                            if (item.type == BATCH_TYPE_CUSTOM) {
                                param.batchNumber = item.number
                            } else if (item.type == BATCH_TYPE_SELECT) {
                                param.stockBatchId = item.id
                            }
                        }

                    }
                }


                list.add(param)
            }
        }

        // When no entry is above zero, a toast is shown and no request is made. The dialog is
        // already dismissed at this point.
        if (list.size == 0) {
            activity.showToast("请输入数量")
            return
        }

        // The anonymous TypeToken subclass keeps the generic List element type at runtime for
        // Gson.
        val type = object : TypeToken<List<InventoryItemParam>>() {

        }.type

        val json = Gson().toJson(list, type)
        ProgressDialog.show(activity)
        apiService().inventory(json, activity.mOperation, comments)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ProgressDialog.dismiss()
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                    activity.showToast("操作成功")
                }

                override fun onFailed(code: Int, msg: String) {
                    ProgressDialog.dismiss()
                    activity.showToast(msg)
                }

                override fun onSubscribe(d: Disposable) {
                    // Adding the subscription to mDisposable lets the activity dispose the pending
                    // request.
                    activity.mDisposable.add(d)
                }
            })
    }

}
