/*
 * Shows a list of OrderItem records as order rows in a RecyclerView, each with customer name, a
 * shortened creation time, order number, optional currency and customer order number, flags, a
 * progress view, and either an action button or a status text. Data comes in through addAll, and
 * onBindViewHolder hands each position to OrderViewHolder.update. update stores the item and
 * position on the holder, so its throttled click subscriptions can pass them to itemListener.
 * Because holders are reused, update first restores the default colors and hidden tags captured at
 * inflation, then applies the styling for the item's status.
 */
package com.jaltero.modules.order.adapters

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.OrderItem
import com.jaltero.helper.CurrencyHelper
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.helper.orderActionMsg
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.item_order_list_item.view.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class OrderAdapter(private val context: Context) : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    //数据源
    private var listData = ArrayList<OrderItem>()
    /**
     * When null, clicks are ignored through the safe call.
     */
    var itemListener: OnAdapterItemListener? = null

    //添加数据到集合中
    fun addAll(items: List<OrderItem>) {
        // Appends to the existing rows rather than replacing them, then rebinds every visible row.
        listData.addAll(items)
        notifyDataSetChanged()
    }
    /**
     * 清除集合数据
     */
    fun clear() {
        // Makes no notify call, so callers that follow it with addAll get their refresh from that
        // call.
        listData.clear()
    }
    /**
     * 实现ViewHolder
     */
    inner class OrderViewHolder(parent: ViewGroup)
        //设置item的资源文件
        : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list_item, parent, false)) {

        /**
         * Set by update. The click handlers dereference these with !!, so a row must be bound
         * before clicks reach it.
         */
        var itemPosition : Int? = null
        var itemValue : OrderItem? = null
        /**
         * Captured once from the freshly inflated layout, so update can undo the grey or green
         * colors a reused row got from an earlier item.
         */
        private val defaultTitleColors = itemView.item_title.textColors
        private val defaultTextColors = itemView.item_text.textColors
        private val defaultStatusColors = itemView.order_status.textColors
        init {
            /**
             * 设置 item 点击事件
             */
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                itemListener?.onItemClickListener(itemValue!!,itemPosition!!)
            }

            // The action button reports only the item, not its position.
            val action = itemView.findViewById<Button>(R.id.checkout_btn)
            RxView.clicks(action).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                itemListener?.onActionClickListener(itemValue!!)
            }
        }

        //绑定数据到视图
        fun update(position: Int) {
            itemPosition=position
            itemValue=listData[position]


            val orderStatus = itemValue!!.orderStatus
            val isAllBatchAudit = itemValue!!.isAllBatchAudit
            val nodes = itemValue?.orderProcess?.nodes
            // The first element of this pair becomes the button label or the status text below.
            val pair = orderActionMsg(orderStatus, isAllBatchAudit, nodes)

            //多币种显示处理
            if (SystemConfigHelper.isMultiCurrency) {
                itemView.currency_tag.visibility = View.VISIBLE
                CurrencyHelper.setCurrencyDescTextView(context, itemValue!!.currency, itemView.currency_tag)
            } else {
                itemView.currency_tag.visibility = View.GONE
            }

            //显示标题处理
            if (itemValue!!.customerName?.isNotBlank() == true) {
                itemView.item_title.text = itemValue!!.customerName
            } else {
                itemView.item_title.text = ""
            }

            // createTime must match the first pattern, or parse throws. The output drops the year
            // and seconds, keeping month-day hour:minute.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val sdf1 = SimpleDateFormat("MM-dd HH:mm")
            //显示时间处理
            if (itemValue!!.createTime?.isNotBlank() == true) {
                itemView.item_time.visibility = View.VISIBLE
                itemView.item_time.text = sdf1.format(sdf.parse(itemValue!!.createTime))
            } else {
                itemView.item_time.visibility = View.GONE
            }

            // 显示订单编号 重置完成和作废标记
            itemView.item_text.text = itemValue!!.orderNumber
            // Resets everything that the status branches below may change, so a reused row starts
            // clean.
            itemView.item_title.setTextColor(defaultTitleColors)
            itemView.item_text.setTextColor(defaultTextColors)
            itemView.order_status.setTextColor(defaultStatusColors)
            itemView.success_tag.visibility = View.GONE
            itemView.abandon_tag.visibility = View.GONE

            // createClient value 2 shows the customer-placed label. Any other value hides it.
            if (itemValue!!.createClient == 2) {
                itemView.from_flag.visibility = View.VISIBLE
                itemView.from_flag.text = "客户下单"
            } else {
                itemView.from_flag.visibility = View.GONE
            }

            // 显示操作按钮 和 状态文本信息
            if (itemValue!!.orderStatus <= 4) {
                itemView.checkout_btn.visibility = View.VISIBLE
                itemView.order_status.visibility = View.GONE
                itemView.checkout_btn.text = pair.first

            } else {
                itemView.checkout_btn.visibility = View.GONE
                itemView.order_status.visibility = View.VISIBLE
                itemView.order_status.text = pair.first

                // Status 5 turns the status green and shows the success tag. Status 6 greys the
                // title, number and status and shows the abandon tag. Other values keep the
                // defaults restored above.
                when (itemValue!!.orderStatus) {
                    4 -> {
                        itemView.order_status.setTextColor(ContextCompat.getColor(context, R.color.pendding_color))
                    }
                    5 -> {
                        itemView.order_status.setTextColor(ContextCompat.getColor(context, R.color.text_green))
                        itemView.success_tag.visibility = View.VISIBLE
                    }
                    6 -> {
                        itemView.item_title.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
                        itemView.item_text.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
                        itemView.order_status.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
                        itemView.abandon_tag.visibility = View.VISIBLE
                    }
                    else -> {

                    }
                }
            }

            //退货标记
            if (itemValue!!.returnStatus == 0) {
                itemView.return_flag.visibility = View.GONE
            } else {
                itemView.return_flag.visibility = View.VISIBLE
            }
            // 驳回标记
            if (itemValue!!.rejectStatus == 0) {
                itemView.reject_flag.visibility = View.GONE
            } else {
                itemView.reject_flag.visibility = View.VISIBLE
            }

            //订单关联客户订单号显示（按系统配置）
            if (SystemConfigHelper.inputCustomerOrderNumber) {
                itemView.item_customer_order_number.visibility = View.VISIBLE
                itemView.item_customer_order_number.text = itemValue!!.customerOrderNumber
            } else {
                itemView.item_customer_order_number.visibility = View.GONE
            }


            // 显示进展
            if (itemValue?.orderStatus?:0 <= 5 ) {
                // Progress appears only when both orderProcess and its nodes are non-null. Every
                // other path hides the view, so a reused row never shows the previous order's
                // progress.
                if (itemValue?.orderProcess != null) {
                    if (itemValue?.orderProcess?.nodes != null) {
                        itemView.order_purchase_progress.visibility = View.VISIBLE
                        itemView.order_purchase_progress.addProgressItem(itemValue!!)
                    } else {
                        itemView.order_purchase_progress.visibility = View.GONE
                    }
                } else{
                    itemView.order_purchase_progress.visibility = View.GONE
                }

            } else {
                itemView.order_purchase_progress.visibility = View.GONE
            }
        }
    }

    /**
     * Each holder inflates its own row layout and sets up its click subscriptions once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder = OrderViewHolder(parent)

    override fun getItemCount(): Int = listData.size

    /**
     * All binding happens in update, which reads listData at this position.
     */
    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.update(position)
    }


    /**
     * onItemClickListener gets the item and its position from a row tap. onActionClickListener
     * gets only the item from the checkout button.
     */
    interface OnAdapterItemListener {
        fun onActionClickListener(value:OrderItem)
        fun onItemClickListener(value:OrderItem,position:Int)
    }
}
