/*
 * Shows process filter items as a multi-select list, where tapping a row flips its bean's
 * isSelected flag. The selection is copied into mSelectedProcess only when getSelectedProcess is
 * called. setData uses that copy to re-mark matching beans by id in new data, and reset clears
 * both the flags and the copy.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.newcore.R

import java.util.concurrent.TimeUnit

class StockTaskFilterProcessAdapter(private val context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Beans are held by reference, so toggling a row changes the caller's objects.
     */
    private var mProcessList = ArrayList<StockTaskFilterItemBean>()

    /**
     * Holds the snapshot from the last getSelectedProcess call, which setData reads to restore the
     * selection.
     */
    private var mSelectedProcess = ArrayList<StockTaskFilterItemBean>()

    inner class ItemViewHolder(parent: ViewGroup) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_stock_task_filter_process, parent, false)
    ){
        init {
            // throttleFirst drops further taps on this row within one second of the first.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                val tag = itemView.tag
                if (tag is Int) {
                    // The tag is the position set in setItemData. The size check skips a stale tag
                    // left after the list has shrunk.
                    if (mProcessList.size > tag) {
                        mProcessList[tag].isSelected = !mProcessList[tag].isSelected
                        notifyDataSetChanged()
                    }
                }
            }
        }

        fun setItemData(position: Int){
            val bean = mProcessList[position]
            itemView.findViewById<TextView>(R.id.stock_task_filter_process_item_name).text = bean.name
            // Mirrors the bean's flag onto the view's selected state so state-based styling can
            // follow it.
            itemView.isSelected = bean.isSelected
            itemView.tag = position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return mProcessList.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).setItemData(position)
    }

    fun setData(dataList: List<StockTaskFilterItemBean>) {
        mProcessList.clear()
        mProcessList.addAll(dataList)
        // Matching is by id and only ever sets the flag to true. A bean that arrives already
        // selected stays selected.
        if (mSelectedProcess.isNotEmpty()) {
            for (bean in mProcessList) {
                if (mSelectedProcess.any {it.id == bean.id}) {
                    bean.isSelected = true
                }
            }
        }
        notifyDataSetChanged()
    }

    fun reset() {
        for (bean in mProcessList) {
            bean.isSelected = false
        }
        mSelectedProcess.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the snapshot and returns that same list instance, so a later call or reset clears
     * the list the caller is holding.
     */
    fun getSelectedProcess(): ArrayList<StockTaskFilterItemBean> {
        mSelectedProcess.clear()
        for (bean in mProcessList) {
            if (bean.isSelected) {
                mSelectedProcess.add(bean)
            }
        }
        return mSelectedProcess
    }


}
