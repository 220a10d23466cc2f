/*
 * Shows a flat, non-indexed list of MachineItem names. It uses MachineAdapter's listener type, so
 * one handler can serve both adapters. setData replaces listData and redraws. Each holder looks up
 * its item by position when bound, reports that item when tapped, and highlights the row whose id
 * equals selectMachineId.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.MachineItem
import com.jaltero.newcore.R
import java.util.concurrent.TimeUnit

class MachineResultAdapter(val context: Context) : RecyclerView.Adapter<MachineResultAdapter.ResultViewHolder>() {
    /**
     * Read during binding, so a change appears on rows bound after it.
     */
    var selectMachineId: Long? = null
    private val listData = ArrayList<MachineItem>()

    var listener: MachineAdapter.OnAdapterItemActionListener? = null

    fun setData(list: List<MachineItem>?) {
        // A null list keeps the current rows and skips the redraw, while an empty list clears
        // them.
        if (list == null) {
            return
        }
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
            ResultViewHolder(parent)

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.update(position)
    }

    inner class ResultViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.title_text_view, parent, false)) {

        var itemValue: MachineItem? = null

        init {
            // Taps after the first one within a second are dropped, so a double tap reports the
            // item only once.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                listener?.onItemClick(itemValue!!)
            }
        }

        fun update(position: Int) {
            itemValue = listData[position]
            itemView.findViewById<TextView>(R.id.title_text).text = listData[position].name
            // Compares against the item just stored in itemValue. A null selectMachineId leaves
            // the row unselected.
            itemView.findViewById<TextView>(R.id.title_text).isSelected = selectMachineId?.let {
                it == itemValue!!.id
            } ?: false
        }
    }
}
