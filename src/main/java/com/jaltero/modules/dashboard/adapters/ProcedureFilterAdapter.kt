/*
 * Feeds a RecyclerView with procedures, shows a tick and selected state on the row whose id
 * matches selectedProcedure, and passes row clicks to a registered listener. addAll appends rows
 * and redraws, clear empties the list, and reset only redraws, for example after selectedProcedure
 * is changed directly. setItemClickListener must be called before any row is clicked, because the
 * listener is lateinit.
 */
package com.jaltero.modules.dashboard.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.modules.dashboard.entities.ProcedureBean
import com.jaltero.newcore.R

class ProcedureFilterAdapter(val context: Context) : RecyclerView.Adapter<ProcedureFilterAdapter.ProductsFilterViewHolder>() {
    var selectedProcedure: ProcedureBean? = null
    private lateinit var listener: OnItemClickListener

    private val listData = mutableListOf<ProcedureBean>()


    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun addAll(list: List<ProcedureBean>?, selectedProcedure: ProcedureBean?) {
        // Null or empty input leaves both the rows and the current selection unchanged.
        if (list == null || list.isEmpty()) return

        // Rows are appended, not replaced, so call clear first to avoid duplicate entries.
        listData.addAll(list)
        this.selectedProcedure = selectedProcedure
        notifyDataSetChanged()
    }

    fun clear() {
        listData.clear()
        notifyDataSetChanged()
    }

    fun reset() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsFilterViewHolder {
        return ProductsFilterViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: ProductsFilterViewHolder, position: Int) {
        holder.update(position)
    }

    fun interface OnItemClickListener {
        fun onItemClick(value: ProcedureBean?)
    }

    inner class ProductsFilterViewHolder(parent: ViewGroup
    ) : RecyclerView.ViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_selection_info, parent, false)) {
        private var itemValue: ProcedureBean? = null

        init {
            // The subscription is made once per holder, so each click reports whichever item the
            // holder last bound in update.
            RxView.clicks(itemView).subscribe {
                listener.onItemClick(itemValue)
            }
        }

        fun update(position: Int) {
            itemValue = listData[position]
            itemView.findViewById<TextView>(R.id.item_title).text = itemValue!!.procedureName

            // A row with a null id is never ticked, even when the selected procedure's id is also
            // null.
            if (itemValue?.id != null && itemValue!!.id == selectedProcedure?.id) {
                itemView.isSelected = true
                itemView.findViewById<ImageView>(R.id.item_tick).visibility = View.VISIBLE
            } else {
                itemView.isSelected = false
                itemView.findViewById<ImageView>(R.id.item_tick).visibility = View.GONE
            }
        }
    }
}
