/*
 * Shows pay condition items as single-select rows with a tick on the chosen one. An id placed in
 * selectOriginId before setData picks the initially selected item from the new list. A tap sets
 * selectItem to the tapped row's item and redraws all rows. Binding compares each row's item with
 * selectItem using equals to set both the selected state and the tick image.
 */
package com.jaltero.modules.order.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.PayConditionItem
import com.jaltero.newcore.R

class PayConditionAdapter(val context: Context) : RecyclerView.Adapter<PayConditionAdapter.PayConditionViewHolder>()  {
    private val listData = arrayListOf<PayConditionItem>()
    var selectItem : PayConditionItem? = null
    var selectOriginId : Long? = null

    fun setData(list:List<PayConditionItem>?){
        // A null or empty list returns here, so the current rows and selection stay as they were.
        if (list == null || list.isEmpty()) {
            return
        }
        listData.clear()
        listData.addAll(list)
        selectOriginId?.let {
            // The loop does not stop at the first match. If several items share the id, the last
            // one becomes selectItem.
            for (item in listData) {
                if (item.id == selectOriginId) {
                    selectItem = item
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayConditionViewHolder = PayConditionViewHolder(parent)

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: PayConditionViewHolder, position: Int) {
        holder.update(position = position)
    }

    inner class PayConditionViewHolder (parent: ViewGroup?):
            RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selection_info,parent,false)){
        var itemValue :PayConditionItem?=null

        init {
            RxView.clicks(itemView).subscribe{
                selectItem = itemValue
                notifyDataSetChanged()
            }
        }

        fun update(position: Int) {
            itemValue = listData[position]
            var titleText = itemView.findViewById<TextView> (R.id.item_title)
            titleText.text = itemValue?.name
            if (selectItem!=null && itemValue == selectItem) {
                itemView.isSelected = true
                itemView.findViewById<ImageView>(R.id.item_tick).setImageResource(R.mipmap.ic_blue_done)
            } else {
                itemView.isSelected = false
                // A transparent color resource hides the tick while the image view keeps its place
                // in the layout.
                itemView.findViewById<ImageView>(R.id.item_tick).setImageResource(android.R.color.transparent)
            }
        }
    }
}
