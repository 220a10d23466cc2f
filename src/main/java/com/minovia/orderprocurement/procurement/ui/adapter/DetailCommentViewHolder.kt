/*
 * Binds one comment entry by showing its text in tvContent. The item's data must be a Comment.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.minovia.orderprocurement.R
import com.jaltero.modules.comm.entities.Comment
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import kotlinx.android.synthetic.main.opt_detail_comment.view.*

class DetailCommentViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_comment, parent, false)) {

    fun update(value: ProcurementDetailDataItem) {
        // This cast is unchecked at compile time and throws ClassCastException if the data is any
        // other type.
        val comment = value.data as Comment
        itemView.tvContent.text = comment.comment
    }
}
