/*
 * Consumer for the product picker's result: on success it appends every CartProduct in the
 * "products" extra to the worker's product list, which a successful result must carry; a cancelled
 * result is ignored.
 */
package com.jaltero.modules.order.outinbill

import com.jaltero.bean.CartProduct
import com.jaltero.ncui.activity.BaseActivity
import io.reactivex.functions.Consumer

class NewBuildOutActivityCallbackAddProductClosure(private val callback: NewBuildOutActivity.Callback) : Consumer<BaseActivity.ActivityResult> {
    override fun accept(result: BaseActivity.ActivityResult) {
        if (result.success) {
            val products = result.data?.getParcelableArrayListExtra<CartProduct>("products")
            callback.activity.mWorker.stockProductsObservable.addAll(products!!.toList())
        }
    }
}
