/*
 * Holds header or footer views, marked by the negative view types -1 and -2.
 */
package com.jaltero.ncui.list.hf

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 固定视图的View持有者
 */
class FixedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        val VIEW_TYPE_HEADER = -1
        val VIEW_TYPE_FOOTER = -2
    }
}
