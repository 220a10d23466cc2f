/*
 * A ListAdapter in which every row inflates the same layout and a caller-supplied BindViewCallback
 * fills it. An optional hook runs once for each new holder. Lists arrive through ListAdapter's
 * submitList and are diffed with the given callback, which defaults to SimpleDiffCallback. Each
 * bind stores the item on the holder before calling bindView, so listeners set up in the init hook
 * can read holder.value later.
 */
package com.jaltero.ncui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

open class SimpleAdapter<Item>(
        private val layoutId: Int,
        private val bindViewCallback: BindViewCallback<Item>,
        private val initHolderViewCb: ((itemView: View, Item) -> Unit)? = null,
        diffCallback: DiffUtil.ItemCallback<Item> = SimpleDiffCallback()
) : ListAdapter<Item, SimpleAdapter<Item>.SimpleViewHolder>(diffCallback) {

    // must implement this interface
    interface BindViewCallback<Item> {
        fun bindView(itemView: View, item: Item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(parent,  layoutId)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        holder.value = getItem(position)
        bindViewCallback.bindView(holder.itemView, getItem(position))
    }

    inner class SimpleViewHolder(parent: ViewGroup, layoutId: Int) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutId,parent,false)
    ) {
        var value: Item? = null

        init {
            // value is not bound yet at this point and is passed as is
            @Suppress("UNCHECKED_CAST")
            initHolderViewCb?.invoke(itemView, value as Item)
        }

    }

    /**
     * Copies each position into a new list through getItem, so the result matches the list on
     * screen now and later submissions don't change it.
     */
    val allItems: List<Item> get() {
        val result = mutableListOf<Item>()
        for(i in 0 until itemCount) {
            result.add(getItem(i))
        }
        return result
    }

}
