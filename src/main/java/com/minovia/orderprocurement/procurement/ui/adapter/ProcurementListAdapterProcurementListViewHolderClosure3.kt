/*
 * Handles a click on a list item by flipping its extended-fields header's selected state, then
 * showing or hiding the fields below it. The header's selected flag is the only record of whether
 * the section is open.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.minovia.orderprocurement.R

/**
 * Toggles the extended fields section of a list item open or closed.
 */
internal class ProcurementListAdapterProcurementListViewHolderClosure3(private val holder: ProcurementListAdapter.ProcurementListViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val itemView = holder.itemView
        val flIsShowExtendFields = itemView.findViewById<RelativeLayout>(R.id.rlExtendFieldsHead)
        // Toggling before the check means the branch below acts on the new state.
        flIsShowExtendFields.isSelected = !flIsShowExtendFields.isSelected
        if (flIsShowExtendFields.isSelected) {
            val llFieldsContainer = itemView.findViewById<LinearLayout>(R.id.llFieldsContainer)
            llFieldsContainer.visibility = View.VISIBLE

            val val1 = itemView.findViewById<TextView>(R.id.tvFieldsValue1)
            // Expanded, the first value may wrap to any number of lines; collapsed, it is cut back
            // to one.
            val1.maxLines = Integer.MAX_VALUE
        } else {

            val llFieldsContainer = itemView.findViewById<LinearLayout>(R.id.llFieldsContainer)
            llFieldsContainer.visibility = View.GONE

            val val1 = itemView.findViewById<TextView>(R.id.tvFieldsValue1)
            val1.maxLines = 1
        }
    }

}
