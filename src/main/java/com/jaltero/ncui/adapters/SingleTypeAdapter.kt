/*
 * Base ListAdapter for a single row type. Subclasses create holders that extend
 * SingleTypeViewHolder, and each bind passes the item at that position to the holder's update.
 * Diffing uses SimpleDiffCallback, so every submitted list replaces all rows.
 */
package com.jaltero.ncui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class SingleTypeAdapter<Item> : ListAdapter<Item, SingleTypeAdapter<Item>.SingleTypeViewHolder<Item>>(SimpleDiffCallback()) {

    override fun onBindViewHolder(holder: SingleTypeViewHolder<Item>, position: Int) {
        holder.update(getItem(position))
    }

    abstract inner class SingleTypeViewHolder<Item>(layoutId: Int, parent: ViewGroup) : RecyclerView.ViewHolder (
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    ) {
        abstract fun update(item: Item)
    }

}
