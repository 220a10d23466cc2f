/*
 * Shows job booking images as small icons. For each bean with a URL, a thumbnail address is built
 * from that URL and loaded asynchronously with Picasso; missing images show a placeholder. setData
 * copies the list and refreshes all rows.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.modules.inventory.entities.ImageBean
import com.jaltero.newcore.R
import com.jaltero.util.ImageUtil
import com.squareup.picasso.Picasso

class InventroyJobBookingDetailIconsAdapter(val context: Context) : RecyclerView.Adapter<InventroyJobBookingDetailIconsAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        return IconViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.update(position)
    }

    private val dataList = mutableListOf<ImageBean>()

    fun setData(list: List<ImageBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class IconViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.inventory_jobbooking_icons_item, parent, false)) {
        fun update(position: Int) {
            // Declared nullable so that a null element falls through to the placeholder rather
            // than failing.
            val bean: ImageBean? = dataList[position]
            if (bean != null && !TextUtils.isEmpty(bean.url)) {
                val qiniuThumbnail = ImageUtil.getQiniuThumbnail(bean.url)
                // The placeholder stays visible until the thumbnail arrives.
                Picasso.with(context).load(qiniuThumbnail).placeholder(R.drawable.ic_placeholder_small).into(itemView.findViewById<ImageView>(R.id.ivIcon))
            } else {
                // Set explicitly so that a recycled row does not keep the previous item's image.
                itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_placeholder_small)
            }
        }
    }
}
