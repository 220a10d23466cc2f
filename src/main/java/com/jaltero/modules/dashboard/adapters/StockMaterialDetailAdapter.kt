/*
 * Lists stock materials in a RecyclerView, showing code, name and inventory cost on each row.
 * setData replaces the backing list and addData appends to it, and both ignore a null list.
 * getItemCount and every view holder read that same list. update binds the entity at the given
 * position.
 */
package com.jaltero.modules.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.modules.dashboard.entities.StockMaterialEntity
import com.jaltero.newcore.R

class StockMaterialDetailAdapter(val context: Context) : RecyclerView.Adapter<StockMaterialDetailAdapter.StockMaterialDetailAdapterViewHolder>() {

    private val mListData = mutableListOf<StockMaterialEntity>()

    /**
     * A null argument leaves the current rows untouched, whereas an empty list clears them all.
     */
    fun setData(list: List<StockMaterialEntity>?) {
        if (list == null) return
        mListData.clear()
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<StockMaterialEntity>?) {
        if (list == null) return
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        mListData.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockMaterialDetailAdapterViewHolder {
        return StockMaterialDetailAdapterViewHolder(parent)
    }

    override fun getItemCount(): Int = mListData.size

    override fun onBindViewHolder(holder: StockMaterialDetailAdapterViewHolder, position: Int) {
        holder.update(position)
    }

    inner class StockMaterialDetailAdapterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.stock_material_detail_item, parent, false)) {

        private lateinit var itemValue: StockMaterialEntity

        fun update(position: Int) {
            itemValue = mListData[position]
            itemView.findViewById<TextView>(R.id.tvCode).text = itemValue.code
            itemView.findViewById<TextView>(R.id.tvName).text = itemValue.name
            // Prefixes the cost with the ￥ sign, so a cost of 12.50 renders as "￥12.50". A null
            // BigDecimal renders as "￥null" through the string template.
            itemView.findViewById<TextView>(R.id.tvMoney).text = "￥${itemValue.inventoryCost}"
        }
    }
}
