/*
 * Lists stock batches with their number and creation time, showing the name label only for batches
 * whose originOrder is 1. Each row subscribes to its own clicks once and reports the item it last
 * bound to the listener.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.newcore.R
import java.util.concurrent.TimeUnit

class BatchAdapter(val context: Context) : RecyclerView.Adapter<BatchAdapter.BatchViewHolder>() {
    /**
     * Must be assigned before any row is clicked; reading it earlier throws.
     */
    lateinit var listener: OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        holder.update(position)
    }

    var listData: MutableList<CustomStockBatchItem> = arrayListOf()
    var type = -1
    /**
     * Stores the given list itself without refreshing, so later addAll and clear also change the
     * caller's list.
     */
    fun setData(list: MutableList<CustomStockBatchItem>) {
        listData = list
    }

    fun addAll(list: List<CustomStockBatchItem>) {
        listData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        // Does not notify the view, so callers must refresh it themselves.
        listData.clear()
    }

    inner class BatchViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.inventory_batch_recycler_item, parent, false)) {
        /**
         * Kept because the click subscription is made once in init, while the row is rebound to
         * other items.
         */
        private var currentItem: CustomStockBatchItem? = null
        fun update(position: Int) {
            val item: CustomStockBatchItem = listData[position]
            itemView.findViewById<CheckBox>(R.id.checkbox).tag = position
            currentItem = item
            itemView.findViewById<TextView>(R.id.tvBatchNum).text = item.stockBatchItem.number
            // A null originOrder is treated as 0, which hides the name.
            if (item.stockBatchItem.originOrder ?: 0 == 1) {
                itemView.findViewById<TextView>(R.id.tvBatchName).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvBatchName).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tvCreateTime).text = item.stockBatchItem.createTime
        }

        init {
            RxView.clicks(itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    currentItem?.let { listener.onItemClick(it) }
                }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(value: CustomStockBatchItem)
    }
}
