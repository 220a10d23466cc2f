/*
 * Adapts a customer list with an extra first row that stands for "all customers". Position 0 is
 * that row, and position n shows listData[n - 1], which is why the count is one more than the list
 * size. selectCustomerId holds the choice, with null meaning the first row. A tap stores the
 * holder's item id (null for the first row), redraws every row so only one tick shows, and passes
 * the item (null for the first row) to onItemClickListener. Taps on a row are throttled to one per
 * second.
 */
package com.jaltero.modules.order.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.CustomerItem
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.item_selection_info.view.*
import java.util.concurrent.TimeUnit

//创建的客户端适配器
class ClientAdpater(val context: Context) : RecyclerView.Adapter<ClientAdpater.ClientViewHolder>() {
    private val listData = ArrayList<CustomerItem>()
    var selectCustomerId: Long? = null
    var onItemClickListener: ((CustomerItem?) -> Unit)? = null

    fun addAll(list: List<CustomerItem>) {
        listData.addAll(list)
        this.notifyDataSetChanged()
    }

    fun clear() {
        listData.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientViewHolder {

        return ClientViewHolder(parent)

    }

    /**
     * With an empty list this still returns 1, so the "all customers" row always shows.
     */
    override fun getItemCount(): Int = listData.size+1

    override fun onBindViewHolder(holder: ClientViewHolder, position: Int) {
        // A recycled holder may still hold a customer from its last binding; clearing it makes the
        // first row report null on click.
        holder.itemValue = null
        holder.update(position)

    }


    inner class ClientViewHolder : RecyclerView.ViewHolder {

        var itemValue: CustomerItem? = null

        //实例化的项目选择列表
        constructor( parent: ViewGroup):super(LayoutInflater.from(context).inflate(R.layout.item_selection_info, parent,false)) {


            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)//1秒内只允许点击1次
                    .subscribe {
                        // Writes the adapter's shared selection, so the old row loses its tick
                        // once notifyDataSetChanged rebinds every row.
                        selectCustomerId = itemValue?.id
                        notifyDataSetChanged()
                        onItemClickListener?.invoke(itemValue)
                    }
        }

        fun update(position: Int) {
            when (position) {
                0 -> {
                    itemView.item_title.text = "\u5168\u90e8\u5ba2\u6237"
                    if (selectCustomerId == null) {
                        itemView.isSelected  = true
                        itemView.item_tick.visibility = View.VISIBLE
                    }else {
                        itemView.isSelected  = false
                        itemView.item_tick.visibility = View.GONE
                    }

                }
                else -> {
                    itemValue = listData[position - 1]
                    itemView.item_title.text = itemValue!!.name
                    // The null check keeps customer rows unticked while the first row (null
                    // selection) is the chosen one.
                    if (selectCustomerId != null && selectCustomerId == itemValue!!.id) {
                        itemView.isSelected  = true
                        itemView.item_tick.visibility = View.VISIBLE
                    }else {
                        itemView.isSelected  = false
                        itemView.item_tick.visibility = View.GONE
                    }
                }
            }
        }


    }
}
