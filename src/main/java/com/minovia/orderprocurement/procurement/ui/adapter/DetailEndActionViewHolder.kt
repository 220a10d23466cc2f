/*
 * Shows the closing action button of the procurement detail list and, when tapped, routes to the
 * inventory host screen for a receive or return task. The holder uses the activity-scoped
 * ProcurementDetailViewModel, so it shares the order detail with the rest of the screen. update
 * binds the row item and sets the label. The click listener installed in init then branches on
 * that item's type, passes a fragment_type extra, and asks the view model to reload records and
 * detail once ARouter finds the route.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.lifecycle.ViewModelProviders
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementDetailViewModel
import com.jaltero.ncui.utils.getActivityByContext

class DetailEndActionViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.opt_detail_end_action, parent, false
        )
    ) {

    /**
     * Set only by update. The click listener reads it, so a tap before the first update throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemValue: ProcurementDetailDataItem
    /**
     * Resolved from the hosting FragmentActivity rather than a fragment, so every holder and the
     * detail screen share one instance. The cast throws if getActivityByContext does not return a
     * FragmentActivity.
     */
    internal val mViewModel =
        ViewModelProviders.of(parent.context.getActivityByContext() as FragmentActivity)
            .get(ProcurementDetailViewModel::class.java)

    init {
        // The listener is attached once, when the holder is created. Recycling only replaces
        // itemValue, so a tap always acts on the most recently bound item.
        val btnAction = itemView.findViewById<Button>(R.id.btnAction)
        btnAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Any type other than the two task types does nothing on tap.
                when (itemValue.type) {
                    DetailUIType.ReceiveInventoryTask ->
                        ARouter.getInstance().build("/app/InventoryHostActivity")
                            .withInt(
                                "fragment_type",
                                1
                            )
                            .navigation(
                                itemView.context.getActivityByContext(),
                                object : NavigationCallback {
                                    // Reloads the receive records and the detail as soon as the
                                    // route is resolved, before the target screen arrives. orderId
                                    // is passed as is, even when detail is null.
                                    override fun onFound(postcard: Postcard?) {
                                        mViewModel.getReceiveRecords(mViewModel.detail?.orderId)
                                        mViewModel.getDetail(mViewModel.detail?.orderId)
                                    }

                                    override fun onArrival(postcard: Postcard?) {
                                    }

                                    override fun onInterrupt(postcard: Postcard?) {
                                    }

                                    override fun onLost(postcard: Postcard?) {
                                    }
                                })
                    // Follows the same flow as the receive branch, with a different fragment_type,
                    // and reloads return records instead.
                    DetailUIType.ReturnInventoryTask ->
                        ARouter.getInstance().build("/app/InventoryHostActivity")
                            .withInt(
                                "fragment_type",
                                6
                            )
                            .navigation(
                                itemView.context.getActivityByContext(),
                                object : NavigationCallback {
                                    override fun onFound(postcard: Postcard?) {
                                        mViewModel.getReturnRecords(mViewModel.detail?.orderId)
                                        mViewModel.getDetail(mViewModel.detail?.orderId)
                                    }

                                    override fun onArrival(postcard: Postcard?) {
                                    }

                                    override fun onInterrupt(postcard: Postcard?) {
                                    }

                                    override fun onLost(postcard: Postcard?) {
                                    }
                                })
                }
            }
        })
    }


    /**
     * The label set here matches the branch the click listener takes for the same type. Other
     * types leave the button text untouched.
     */
    fun update(value: ProcurementDetailDataItem) {
        itemValue = value
        when (itemValue.type) {
            DetailUIType.ReceiveInventoryTask ->
                itemView.findViewById<Button>(R.id.btnAction).text = "入库"
            DetailUIType.ReturnInventoryTask ->
                itemView.findViewById<Button>(R.id.btnAction).text = "出库"
        }
    }
}
