/*
 * Keeps a growing list of history tag strings and a FlowLayout TagAdapter built over that same
 * list. addTag appends to the list and asks the adapter to refresh, and getView turns each tag
 * into a padded, styled TextView.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.jaltero.newcore.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class HistoryTagsAdapter(val context: Context) {

    fun getTag(position: Int): String {
        return mHistoryTagsList[position]
    }

    fun addTag(tag: String) {
        mHistoryTagsList.add(tag)

        adapter.notifyDataChanged()
    }

    /**
     * Declared above adapter because property initializers run in order, so the list must exist
     * when it is passed to TagAdapter.
     */
    private val mHistoryTagsList: MutableList<String> = ArrayList()

    val adapter = object : TagAdapter<String>(mHistoryTagsList) {
        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
            val tv = TextView(context)
            tv.textSize = 14f
            tv.setTextColor(ContextCompat.getColor(context, R.color.primary_text))
            tv.setBackgroundResource(R.drawable.tag_bg_selector)
            // Dimension resources are returned in pixels as floats and truncated to whole pixels
            // here.
            val padding = context.resources.getDimension(R.dimen.margin_16).toInt()
            val vPadding = context.resources.getDimension(R.dimen.margin_6).toInt()
            tv.setPadding(padding, vPadding, padding, vPadding)
            tv.text = t
            return tv
        }
    }

}
