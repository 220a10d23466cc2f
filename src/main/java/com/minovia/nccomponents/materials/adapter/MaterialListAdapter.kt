package com.minovia.nccomponents.materials.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minovia.nccomponents.R
import com.minovia.nccomponents.materials.model.MaterialItemModel
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncui.extensions.setThumbnail
import com.jaltero.ncui.input.NCNumberView
import java.math.BigDecimal

/**
 * 可多选的物料列表：点击物料勾选或取消，回调（物料，是否勾选，本adapter）；所选物料在列表刷新后仍保留。
 * 勾选的物料显示数量输入（默认1），所填数量即物料的quantity
 */
class MaterialListAdapter : RecyclerView.Adapter<MaterialListAdapter.MaterialViewHolder>() {

    private val mList = mutableListOf<MaterialItemModel>()
    /**
     * Selection is kept apart from mList, so clear and addAll leave it intact across refreshes.
     * Membership uses the model's equals.
     */
    private val mSelectItems = mutableListOf<MaterialItemModel>()
    private var mObserver: ((MaterialItemModel, Boolean, MaterialListAdapter) -> Unit)? = null

    fun subscribe(observer: (MaterialItemModel, Boolean, MaterialListAdapter) -> Unit): MaterialListAdapter {
        mObserver = observer
        return this
    }

    /**
     * Returns the live list, not a copy, so later clicks change it.
     */
    fun getSelectItems(): List<MaterialItemModel> = mSelectItems

    /** 勾选或取消列表中的全部物料 */
    fun selectAll(select: Boolean) {
        // Removes only this list's items first, so picks outside mList stay selected and no item
        // is added twice.
        mSelectItems.removeAll(mList)
        if (select) mList.forEach { select(it) }
        notifyDataSetChanged()
    }

    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<MaterialItemModel>?) {
        list?.let { mList.addAll(it) }
        notifyDataSetChanged()
    }

    private fun select(item: MaterialItemModel) {
        // A missing, zero or negative quantity becomes 1 on selection. A positive one is kept.
        if (item.quantity == null || item.quantity!!.signum() <= 0) item.quantity = BigDecimal.ONE
        mSelectItems.add(item)
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder =
        MaterialViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cp_item_material, parent, false))

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        val item = mList[position]
        holder.update(item, mSelectItems.contains(item))
        holder.itemView.setOnClickListener {
            // Decides from the current selection, not from the state at bind time.
            val checked = !mSelectItems.contains(item)
            if (checked) select(item) else mSelectItems.remove(item)
            // Redraws only this row, which shows or hides its quantity input.
            notifyItemChanged(position)
            // Runs after the selection changed, so the passed adapter's getSelectItems already
            // reflects the click.
            mObserver?.invoke(item, checked, this)
        }
    }

    class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun update(item: MaterialItemModel, checked: Boolean) {
            itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked = checked
            itemView.findViewById<NCNumberView>(R.id.numberView).apply {
                // The listener is removed before setNumber, so showing the bound value cannot
                // write into this item or the one shown before.
                setOnChangeListener(null)
                visibility = if (checked) View.VISIBLE else View.GONE
                setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
                // A null quantity shows 0, but only on unchecked rows, where the input is hidden.
                setNumber(item.quantity?.toDouble() ?: 0.0)
                // Edits write straight into the item, which is the same object held in the
                // selection.
                setOnChangeListener { item.quantity = BigDecimal.valueOf(it) }
            }
            val thumbnail = itemView.findViewById<ImageView>(R.id.ivThumbnail)
            if (SystemConfigHelper.showImageUrl) {
                thumbnail.setThumbnail(item.imageUrl)
            } else {
                thumbnail.setImageResource(R.mipmap.ic_placeholder_big)
            }
            itemView.findViewById<TextView>(R.id.tvName).text = "${item.code} | ${item.name}"
            itemView.findViewById<TextView>(R.id.tvAttributes).text = item.attributes.ncFormatAttributes()
            // An unknown or null type shows no type text.
            val type = when (item.type) {
                "materials" -> "原料"
                "semi_products" -> "半成品"
                "products" -> "产品"
                else -> ""
            }
            itemView.findViewById<TextView>(R.id.tvTags).text = "$type  ${item.category ?: ""}"
        }
    }
}
