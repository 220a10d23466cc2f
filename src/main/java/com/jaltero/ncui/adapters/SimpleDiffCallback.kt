/*
 * Reports no two items as equal, so every diff replaces all old rows with new ones.
 */
package com.jaltero.ncui.adapters

import androidx.recyclerview.widget.DiffUtil

class SimpleDiffCallback<T>() : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return false
    }

}
