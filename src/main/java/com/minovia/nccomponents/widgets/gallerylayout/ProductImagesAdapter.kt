/*
 * A RecyclerView adapter showing ImageModel items as rounded thumbnails, each item view a
 * CustomCircularImageView created in code rather than inflated. The adapter owns mListData:
 * setData replaces it, addData appends, clear empties, and each change triggers a full
 * notifyDataSetChanged. Binding loads the item's URL as a thumbnail and wires clicks to
 * mOnClickItemListener, which must be assigned before any bound item is clicked because it is
 * lateinit.
 */
package com.minovia.nccomponents.widgets.gallerylayout

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.ncui.extensions.setThumbnail
import com.minovia.nccomponents.model.ImageModel

class ProductImagesAdapter : RecyclerView.Adapter<ProductImagesAdapter.ProductImagesAdapterViewHolder>() {

    private val mListData: MutableList<ImageModel> = mutableListOf()
    lateinit var mOnClickItemListener: (item: ImageModel, position: Int) -> Unit

    fun setData(listData: List<ImageModel>?) {
        // Null leaves the current items untouched, while an empty list clears them.
        if (listData == null) {
            return
        }
        mListData.clear()
        mListData.addAll(listData)
        notifyDataSetChanged()
    }

    fun addData(listData: List<ImageModel>) {
        mListData.addAll(listData)
        notifyDataSetChanged()
    }

    fun clear() {
        mListData.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductImagesAdapterViewHolder {
        return ProductImagesAdapterViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: ProductImagesAdapterViewHolder, position: Int) {
        holder.update(position)
        holder.itemView.setOnClickListener {
            // The click reports the position passed at bind time and reads the list when the click
            // happens.
            mOnClickItemListener(mListData[position], position)
        }
    }

    inner class ProductImagesAdapterViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(CustomCircularImageView(parent.context)) {

        /**
         * The model last bound to this holder, set on every update call.
         */
        private lateinit var itemValue: ImageModel

        fun update(position: Int) {
            // The URL string is parsed into a Uri and loaded through the setThumbnail extension on
            // the rounded view.
            itemValue = mListData[position]
            (itemView as CustomCircularImageView).setThumbnail(Uri.parse(itemValue.url))
        }
    }
}
