package com.jaltero.modules.order

import com.jaltero.modules.order.entities.OrderExtraPriceEntity
import com.jaltero.modules.order.views.EditOrderExtraPriceView
import kotlinx.android.synthetic.main.activity_modify_order.*

/** 删除一行额外收费项并重算总价 */
class ExtraPriceCloseListener(private val activity: ModifyOrderActivity,
                              private val view: EditOrderExtraPriceView,
                              private val extraPrice: OrderExtraPriceEntity) : () -> Unit {
    // The entry and its row are removed first. updateTotalPrice runs last, so the new total no
    // longer includes this item.
    override fun invoke() {
        activity.mWorker.extraPrices.remove(extraPrice)
        activity.products_container.removeView(view)
        activity.updateTotalPrice()
    }
}
