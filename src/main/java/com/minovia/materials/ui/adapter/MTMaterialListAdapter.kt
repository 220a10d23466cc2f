package com.minovia.materials.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minovia.materials.MaterialType
import com.minovia.materials.R
import com.minovia.materials.formatAttributes
import com.minovia.materials.model.MaterialListItemModel
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncui.extensions.setThumbnail

/**
 * 物料列表：图片、编号与名称、规格属性、类型与分类，点击回调所点物料
 */
class MTMaterialListAdapter(val context: Context) : RecyclerView.Adapter<MTMaterialListAdapter.MaterialViewHolder>() {

    /**
     * Only addAll grows this list and only clear empties it. onBindViewHolder indexes into it by
     * adapter position.
     */
    private val mList = mutableListOf<MaterialListItemModel>()
    private var mObserver: ((MaterialListItemModel) -> Unit)? = null

    fun subscribe(observer: (MaterialListItemModel) -> Unit): MTMaterialListAdapter {
        mObserver = observer
        return this
    }

    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<MaterialListItemModel>?) {
        // A null list still notifies, so the list redraws with its current rows.
        list?.let { mList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder =
        MaterialViewHolder(LayoutInflater.from(context).inflate(R.layout.mt_item_material, parent, false))

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        val item = mList[position]
        holder.update(item)
        // The listener is set again on every bind, so a reused holder reports the item it shows
        // now.
        holder.itemView.setOnClickListener { mObserver?.invoke(item) }
    }

    class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun update(item: MaterialListItemModel) {
            val thumbnail = itemView.findViewById<ImageView>(R.id.ivThumbnail)
            // When images are turned off in system config, every row shows the same placeholder
            // and no URL is loaded.
            if (SystemConfigHelper.showImageUrl) {
                thumbnail.setThumbnail(item.imageUrl)
            } else {
                thumbnail.setImageResource(R.mipmap.ic_placeholder_big)
            }
            // A null code or name shows as empty text. For example, a null code with name "Bolt"
            // gives " | Bolt".
            itemView.findViewById<TextView>(R.id.tvName).text = "${item.code ?: ""} | ${item.name ?: ""}"
            itemView.findViewById<TextView>(R.id.tvAttributes).text =
                if (item.attributes.isNullOrEmpty()) "无" else formatAttributes(item.attributes)
            itemView.findViewById<TextView>(R.id.tvTags).text =
                "${if (item.type > 0) MaterialType.getOrNull(item.type) ?: "" else ""}  ${item.categoryName ?: ""}"
        }
    }
}
