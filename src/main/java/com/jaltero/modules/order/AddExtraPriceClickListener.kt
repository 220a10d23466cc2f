package com.jaltero.modules.order

import android.view.View
import com.jaltero.modules.order.entities.OrderExtraPriceEntity
import com.jaltero.modules.order.views.EditOrderExtraPriceView
import kotlinx.android.synthetic.main.activity_modify_order.*

/** 添加一行额外收费项 */
class AddExtraPriceClickListener(private val activity: ModifyOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val extraPrice = OrderExtraPriceEntity(null, null, null)
        // The blank entry is added to the worker's list before the row is built. The close
        // listener later removes this same instance.
        activity.mWorker.extraPrices.add(extraPrice)
        val view = EditOrderExtraPriceView(activity)
        view.setData(extraPrice)
        view.onPriceChangedListener = { activity.updateTotalPrice() }
        view.onCloseListener = ExtraPriceCloseListener(activity, view, extraPrice)
        activity.products_container.addView(view)
    }
}
