package com.jaltero.modules.index.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.menuIconResource
import com.jaltero.modules.index.workers.IndexMenuUIModel
import com.jaltero.newcore.R

/**
 * 首页菜单：type 0 分组标题（占一行），type 1 菜单项（图标取自menuIconResource）
 */
class IndexMenuAdapter : RecyclerView.Adapter<IndexMenuAdapter.ViewHolder>() {
    private val mData = mutableListOf<IndexMenuUIModel>()
    private var mOnChildClick: ((IndexMenuUIModel) -> Unit)? = null

    fun setDataSource(data: List<IndexMenuUIModel>?) {
        // the view model hands its own list: copy it before clearing
        val items = data?.toList() ?: emptyList()
        mData.clear()
        mData.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnChildClick(onClick: (IndexMenuUIModel) -> Unit) {
        mOnChildClick = onClick
    }

    /**
     * Type 0 uses the group layout, and any other value uses the item layout.
     */
    override fun getItemViewType(position: Int): Int = mData[position].type

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == 0) R.layout.index_menu_group else R.layout.index_menu_item
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        if (item.type == 0) {
            holder.itemView.findViewById<TextView>(R.id.groupText).text = item.name
            // Group headers never react to clicks.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.findViewById<TextView>(R.id.itemText).text = item.name
            val icon = holder.itemView.findViewById<ImageView>(R.id.itemIcon)
            val res = menuIconResource[item.alias]
            // An alias with no icon gets an empty image, so a reused view does not keep an old
            // icon.
            if (res != null) icon.setImageResource(res) else icon.setImageDrawable(null)
            holder.itemView.setOnClickListener { mOnChildClick?.invoke(item) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
