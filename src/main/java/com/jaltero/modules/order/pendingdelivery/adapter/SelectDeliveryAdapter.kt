/*
 * Shows pending-delivery lines grouped by deadline in expandable cards, and lets the user tick
 * lines and edit each line's outgoing quantity. Each group row binds one appended child view per
 * line. Checkbox and number edits write straight into the backing PendingDeliveryItem objects, and
 * collectSelectedItems later reads the selection back from those same objects. Ticking the first
 * line disables every line with a different customer or outbound process, and clearing the last
 * tick re-enables all lines. Each tick change also reports the new count through the callback.
 */
package com.jaltero.modules.order.pendingdelivery.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.order.pendingdelivery.entities.PendingDeliveryItem
import com.jaltero.modules.order.pendingdelivery.entities.TimePolymerizeItem
import com.jaltero.ncbase.extensions.setNumberTextFollowConfig
import com.jaltero.ncbase.utils.deepCompareStringList
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatDouble
import com.jaltero.ncui.adapters.SingleTypeAdapter
import com.jaltero.ncui.adapters.WrapperData
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.addAppendChildren
import com.jaltero.ncui.extensions.appendChildren
import com.jaltero.ncui.extensions.findAppendedChild
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setImage
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.item_pending_delivery.view.*
import kotlinx.android.synthetic.main.item_select_pending_delivery_child.view.*
import java.math.BigDecimal

class SelectDeliveryAdapter(private val mCallback: SelectDeliveryAdapterCallback)
    : SingleTypeAdapter<WrapperData<TimePolymerizeItem>>() {

    /**
     * Assigned in onAttachedToRecyclerView and read only to check for a layout pass before
     * notifying. Reading it before the adapter is attached throws, because it is lateinit.
     */
    private lateinit var mRecyclerView: RecyclerView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleTypeViewHolder<WrapperData<TimePolymerizeItem>> {
        return SelectDeliveryViewHolder(R.layout.item_pending_delivery, parent)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Walks every group in adapter order and flattens its ticked lines, so the result keeps group
     * order and then line order. It is empty when nothing is ticked.
     */
    fun collectSelectedItems(): List<PendingDeliveryItem> {
        val result = mutableListOf<PendingDeliveryItem>()
        (0 until itemCount)
                .map { getItem(it).backend }
                .map {
                    it.pendingDeliveryItems
                            .filter { it.selected }
                            .toList()
                }
                .filter { it.isNotEmpty() }
                .forEach { result.addAll(it) }
        return result
    }

    inner class SelectDeliveryViewHolder(layoutId: Int, parent: ViewGroup) : SingleTypeViewHolder<WrapperData<TimePolymerizeItem>>(layoutId, parent) {
        override fun update(item: WrapperData<TimePolymerizeItem>) {
            val timePolymerizeItem = item.backend
            (itemView as ConstraintLayout).apply {
                deliveryDate.text = timePolymerizeItem.deadLine

                val deaLineTimestamp = timePolymerizeItem.deadLineTimeStamp
                // Integer division truncates. A deadline 36 hours ago gives 1 and shows the label,
                // 20 hours ago gives 0 and hides it, and a future deadline gives a negative value
                // and also hides it.
                val days = (System.currentTimeMillis() - deaLineTimestamp) / DateUtils.DAY_IN_MILLIS
                if (days > 0L) {
                    overdueLabel.visibility = View.VISIBLE
                    overdueLabel.text = resources.getString(R.string.overdue, days)
                } else {
                    overdueLabel.visibility = View.GONE
                }

                // Any appended children beyond this size are hidden by hideOrShowAppendChildren
                // below.
                addAppendChildren(R.layout.item_select_pending_delivery_child, timePolymerizeItem.pendingDeliveryItems.size)

                timePolymerizeItem.pendingDeliveryItems.forEachIndexed { index, pendingDeliveryItem ->

                    val childView = findAppendedChild<View>(index)

                    val product = pendingDeliveryItem.product

                    childView!!.apply {
                        // The shade marks lines turned off by disableItems, and enableAllItems
                        // clears it again.
                        shadeView.visibility = if (pendingDeliveryItem.enable) View.GONE else View.VISIBLE

                        orderNumberAndCustomerName.text = resources.getString(
                                R.string.a_line_b,
                                pendingDeliveryItem.orderNumber,
                                pendingDeliveryItem.customerName
                        )

                        if (SystemConfigHelper.showImageUrl) {
                            productIv.visibility = View.VISIBLE
                            // product must be non-null here and again for the code and name below.
                            productIv.setImage(product!!.imageUrl)
                        } else {
                            productIv.visibility = View.GONE
                        }

                        productCodeAndName.text = resources.getString(
                                R.string.a_line_b,
                                product!!.code,
                                product.name
                        )

                        productAttrs.setAttrsText(product.attributes)

                        requestQuantity.setNumberTextFollowConfig(pendingDeliveryItem.outQuantity)

                        orderQuantity.setNumberTextFollowConfig(pendingDeliveryItem.quantity)

                        //如果销售单位不为空，以销售单位名称显示
                        val unit = if (pendingDeliveryItem.saleUnit != null && !pendingDeliveryItem.saleUnit!!.unitName.isNullOrEmpty()) {
                            pendingDeliveryItem.saleUnit!!.unitName!!
                        } else product.unit

                        requestQuantityUnit.text = unit
                        orderQuantityUnit.text = unit

                        //出库数
                        ncNumberView.apply {
                            // The listener is cleared first because the view may be rebound to
                            // another line. Setting number with the old listener still attached
                            // would write into the previous line's currentRequestQuantity.
                            setOnChangeListener(null)
                            // The stored BigDecimal is formatted and then shown as a double, and
                            // the scale follows the configured quantity length.
                            number = ncFormatDecimal(pendingDeliveryItem.currentRequestQuantity).toDouble()
                            setDoubleScale(SystemConfigHelper.lengthOfQuantity)
                            // Each user edit is formatted and stored back on this line as a new
                            // BigDecimal.
                            setOnChangeListener { value ->
                                pendingDeliveryItem.currentRequestQuantity = BigDecimal(ncFormatDouble(value))
                            }
                        }

                        checkBox.apply {
                            // The listener is detached for the same reason as the number view
                            // above, so restoring isChecked does not toggle a different line's
                            // selection.
                            setOnCheckedChangeListener(null)
                            isChecked = pendingDeliveryItem.selected
                            setOnCheckedChangeListener { _, isChecked ->
                                pendingDeliveryItem.selected = isChecked

                                // The count covers all groups, after this line's new state has
                                // been stored.
                                val selectedCount = selectedItemCount()

                                // The first tick (count 1) restricts choices to lines that match
                                // it, and a second tick (count 2) changes nothing. Only untick
                                // down to 0 re-enables everything. Going from 2 back to 1 keeps
                                // the restriction set by the first pick, even if that line is the
                                // one unticked.
                                if (isChecked && selectedCount == 1) {
                                    disableItems(pendingDeliveryItem)
                                } else if (!isChecked && selectedCount == 0) {
                                    enableAllItems()
                                }

                                mCallback.onSelectedCountChanged(selectedCount)
                            }
                        }
                    }
                }

                //根据展开状态显示或隐藏子条目
                if (item.expand) {
                    arrowIv.setImageResource(R.mipmap.ic_up_grey)
                    hideOrShowAppendChildren(this, true, timePolymerizeItem.pendingDeliveryItems.size)
                } else {
                    arrowIv.setImageResource(R.mipmap.ic_down_grey)
                    hideOrShowAppendChildren(this, false, timePolymerizeItem.pendingDeliveryItems.size)
                }

                headerBg.setOnClickListener {
                    // Toggles in place without notifying the adapter; only the arrow and child
                    // visibility change.
                    item.expand = !item.expand

                    arrowIv.setImageResource(
                            if (item.expand) {
                                R.mipmap.ic_up_grey
                            } else {
                                R.mipmap.ic_down_grey
                            }
                    )

                    hideOrShowAppendChildren(this, item.expand, timePolymerizeItem.pendingDeliveryItems.size)
                }
            }
        }

        /**
         * When showing, only the first size children become visible, and the rest stay gone. When
         * hiding, every appended child is gone.
         */
        private fun hideOrShowAppendChildren(constraintLayout: ConstraintLayout, show: Boolean, size: Int) {
            constraintLayout.appendChildren?.forEachIndexed { i, view ->
                if (show) {
                    if (i < size) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }
                } else {
                    view.visibility = View.GONE
                }
            }
        }
    }

    //计算已经选中的条目数量
    private fun selectedItemCount(): Int {
        // Counts ticked lines across every group, not just the bound one.
        return (0 until itemCount).map { getItem(it).backend }.sumBy { it.pendingDeliveryItems.filter { (it.selected == true) }.size }
    }

    /**
     * Resets enable on every line in every group, so all shades clear on the next bind.
     */
    private fun enableAllItems() {
        (0 until itemCount)
                .map { getItem(it).backend }
                .forEach { it.pendingDeliveryItems.forEach { it.enable = true } }

        // RecyclerView rejects notifyDataSetChanged while it is computing a layout. In that case
        // the refresh is skipped, and views keep their old shading until they are next bound.
        if (!mRecyclerView.isComputingLayout) {
            notifyDataSetChanged()
        }
    }

    //禁用一些条目，只允许选中拥有相同属性的条目
    private fun disableItems(selectedItem: PendingDeliveryItem) {
        (0 until itemCount)
                .map { getItem(it).backend }
                .forEach {
                    it.pendingDeliveryItems.forEach {
                        if (selectedItem.customerId != it.customerId
                                || !deepCompareStringList(selectedItem.outInventoryProcess, it.outInventoryProcess)) {
                            it.enable = false
                        }
                    }
                }

        // This uses the same layout-pass guard as enableAllItems.
        if (!mRecyclerView.isComputingLayout) {
            notifyDataSetChanged()
        }
    }
}
