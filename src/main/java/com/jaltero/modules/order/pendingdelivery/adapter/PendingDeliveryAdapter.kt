/*
 * Renders pending-delivery groups, each a TimePolymerizeItem inside WrapperData, as collapsible
 * cards: a header with the deadline and a count of overdue days, plus one appended child row per
 * pending delivery item. Child rows are created with addAppendChildren and filled by index. They
 * are then shown or hidden according to the wrapper's expand flag, which a click on the header
 * toggles in place. Requests to show product attribute details go to the
 * PendingDeliveryAdapterCallback passed to the constructor.
 */
package com.jaltero.modules.order.pendingdelivery.adapter

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.order.pendingdelivery.entities.TimePolymerizeItem
import com.jaltero.ncbase.extensions.setNumberTextFollowConfig
import com.jaltero.ncui.adapters.SingleTypeAdapter
import com.jaltero.ncui.adapters.WrapperData
import com.jaltero.ncui.extensions.addAppendChildren
import com.jaltero.ncui.extensions.findAppendedChild
import com.jaltero.ncui.extensions.getAppendChildren
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setImage
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.item_pending_delivery.view.*
import kotlinx.android.synthetic.main.item_pending_delivery_child.view.*

class PendingDeliveryAdapter(private val mCallback: PendingDeliveryAdapterCallback) : SingleTypeAdapter<WrapperData<TimePolymerizeItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleTypeViewHolder<WrapperData<TimePolymerizeItem>> {
        return PendingDeliveryViewHolder(R.layout.item_pending_delivery, parent)
    }

    inner class PendingDeliveryViewHolder(@LayoutRes layoutId: Int, parent: ViewGroup) : SingleTypeViewHolder<WrapperData<TimePolymerizeItem>>(layoutId, parent){

        /**
         * With show true, the first productNum appended children are visible and any later ones
         * are GONE; for example, 5 children and productNum 3 hide indices 3 and 4. With show
         * false, every child is GONE, and nothing happens if getAppendChildren returns null.
         */
        private fun hideOrShowAppendChildren(constraintLayout: ConstraintLayout, show: Boolean, productNum: Int) {
            constraintLayout.getAppendChildren()?.forEachIndexed { index, view ->
                if (show) {
                    if (index < productNum) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }
                } else {
                    view.visibility = View.GONE
                }
            }
        }

        override fun update(item: WrapperData<TimePolymerizeItem>) {
            val res = itemView.resources
            (itemView as ConstraintLayout).apply {
                item.backend.apply {
                    deliveryDate.text = deadLine
                    // Integer division gives whole days past the deadline: 1.5 days late yields 1
                    // and shows the label, while less than a full day late, or not yet due, yields
                    // 0 or less and hides it.
                    val d = (System.currentTimeMillis() - deadLineTimeStamp) / ONE_DAY
                    if (d > 0L) {
                        overdueLabel.visibility = View.VISIBLE
                        overdueLabel.text = res.getString(R.string.overdue, d)
                    } else {
                        overdueLabel.visibility = View.GONE
                    }
                    // Children are looked up by index right after this call, and the !! below
                    // requires at least pendingDeliveryItems.size of them to exist.
                    addAppendChildren(R.layout.item_pending_delivery_child, pendingDeliveryItems.size)
                    pendingDeliveryItems.forEachIndexed { index, bean ->
                        val child = findAppendedChild<View>(index)!!
                        val product = bean.product
                        child.apply {
                            orderNumberAndCustomerName.text = res.getString(R.string.a_line_b, bean.orderNumber, bean.customerName)
                            if (SystemConfigHelper.showImageUrl) {
                                productIv.visibility = View.VISIBLE
                                if (!product?.imageUrl.isNullOrBlank()) {
                                    productIv.setImage(product!!.imageUrl)
                                } else {
                                    productIv.setImageResource(R.mipmap.ic_placeholder_big)
                                }
                            } else {
                                productIv.visibility = View.GONE
                            }
                            productCodeAndName.text = res.getString(R.string.a_line_b, product?.code, product?.name)
                            productAttrs.setAttrsText(product?.attributes)
                            requestQuantity.setNumberTextFollowConfig(bean.outQuantity)
                            orderQuantity.setNumberTextFollowConfig(bean.quantity)
                            // The unit is a non-empty saleUnit.unitName if there is one, otherwise
                            // product.unit, otherwise an empty string; both quantity columns show
                            // this same unit.
                            var unitName = product?.unit ?: ""
                            bean.saleUnit?.let { sale ->
                                sale.unitName?.let { u ->
                                    if (u.isNotEmpty()) {
                                        unitName = u
                                    }
                                }
                            }
                            requestQuantityUnit.text = unitName
                            orderQuantityUnit.text = unitName
                            // The detail link is hidden only when product is null or its
                            // attributes map is empty; a null attributes map still shows the link
                            // and passes null to the callback.
                            if (product == null || product.attributes?.isEmpty() == true) {
                                viewDetail.visibility = View.GONE
                            } else {
                                viewDetail.visibility = View.VISIBLE
                                viewDetail.setOnClickListener {
                                    mCallback.showProductAttrsWindow(viewDetail, product!!.attributes)
                                }
                            }
                        }
                    }
                }
                // The stored expand state is applied on every bind, because a recycled view may
                // still hold the previous item's arrow and child visibility.
                if (item.expand) {
                    arrowIv.setImageResource(R.mipmap.ic_up_grey)
                    hideOrShowAppendChildren(this, true, item.backend.pendingDeliveryItems.size)
                } else {
                    arrowIv.setImageResource(R.mipmap.ic_down_grey)
                    hideOrShowAppendChildren(this, false, item.backend.pendingDeliveryItems.size)
                }
                // Toggles expand on the wrapper itself so the state survives rebinding, then
                // updates the arrow and the children directly without notifying the adapter.
                headerBg.setOnClickListener {
                    item.expand = !item.expand
                    if (item.expand) {
                        itemView.arrowIv.setImageResource(R.mipmap.ic_up_grey)
                    } else {
                        itemView.arrowIv.setImageResource(R.mipmap.ic_down_grey)
                    }
                    hideOrShowAppendChildren(this, item.expand, item.backend.pendingDeliveryItems.size)
                }
            }
        }
    }
}
