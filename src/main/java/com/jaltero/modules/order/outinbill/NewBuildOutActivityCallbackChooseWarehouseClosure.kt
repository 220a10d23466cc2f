/*
 * Consumer for the warehouse picker: on success it pushes the "warehouse" extra into
 * stockWarehouseObservable, which redraws the warehouse row; a cancelled result keeps the current
 * warehouse.
 */
package com.jaltero.modules.order.outinbill

import com.jaltero.bean.Warehouse
import com.jaltero.ncui.activity.BaseActivity
import io.reactivex.functions.Consumer

class NewBuildOutActivityCallbackChooseWarehouseClosure(private val callback: NewBuildOutActivity.Callback) : Consumer<BaseActivity.ActivityResult> {
    override fun accept(result: BaseActivity.ActivityResult) {
        if (result.success) {
            val warehouse = result.data?.getParcelableExtra<Warehouse>("warehouse")
            callback.activity.mWorker.stockWarehouseObservable.onNext(warehouse!!)
        }
    }
}
