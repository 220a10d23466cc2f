/*
 * Shows ImageItem entries as thumbnails and opens a full-screen photo viewer when one is tapped.
 * The adapter owns imageList: setAll replaces it, addAll appends to it, and both then redraw every
 * row. Each view holder stores the position it was last bound to. A tap converts the whole current
 * list to ViewPhotoModel and passes that stored position as the starting photo.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.minovia.nccomponents.photoview.ViewPhotosActivity
import com.minovia.nccomponents.photoview.model.ViewPhotoModel
import com.jaltero.IMAGE_TYPE_PDF
import com.jaltero.bean.ImageItem
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.newcore.R
import com.squareup.picasso.Picasso

class ImageItemAdapter(private val context: Context) : RecyclerView.Adapter<ImageItemAdapter.ImageItemViewHolder>() {
    private val imageList = ArrayList<ImageItem>()

    fun setAll(list: List<ImageItem>?) {
        imageList.clear()

        // A null or empty list leaves imageList empty, but the redraw still runs so the old rows
        // disappear.
        if (list != null && !list.isEmpty()) {
            imageList.addAll(list)
        }

        notifyDataSetChanged()
    }

    fun addAll(list: List<ImageItem>?) {
        if (list != null && !list.isEmpty()) {
            imageList.addAll(list)
        }

        notifyDataSetChanged()
    }

    fun clear() = imageList.clear()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemViewHolder {
        return ImageItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ImageItemViewHolder, position: Int) {
        holder.update(position)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    /**
     * Inner class, so it reads the adapter's context and imageList directly.
     */
    inner class ImageItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)) {
        var itemPosition = 0

        init {
            // The listener is registered once per holder, not on each bind. It reads itemPosition
            // only when tapped, so it follows whichever row the holder was last recycled onto.
            DelayClick(itemView.findViewById<ImageView>(R.id.image_view)).onClick {
                // Every item is mapped, not just the tapped one, so the viewer can page through
                // all of them, starting at itemPosition.
                val dataList = imageList.mapTo(ArrayList<ViewPhotoModel>()) {
                    ViewPhotoModel(Uri.parse(it.url), it.name, it.type)
                }
                context.startActivity(ViewPhotosActivity.newIntent(context, dataList, itemPosition))
            }
        }

        fun update(position: Int) {
            itemPosition = position
            val value = imageList[position]
            // A PDF item always shows a fixed icon, whatever its url. Otherwise a null or blank
            // url shows the placeholder without loading anything. Any other url is loaded by
            // Picasso, with the same placeholder shown while it loads.
            if (value.type == IMAGE_TYPE_PDF) {
                itemView.findViewById<ImageView>(R.id.image_view).setImageResource(R.mipmap.ic_pdf)
            } else if (value.url.isNullOrBlank()) {
                itemView.findViewById<ImageView>(R.id.image_view).setImageResource(R.drawable.ic_placeholder_small)
            } else {
                Picasso.with(context)
                        .load(value.url)
                        .placeholder(R.drawable.ic_placeholder_small)
                        .into(itemView.findViewById<ImageView>(R.id.image_view))
            }
        }
    }
}
