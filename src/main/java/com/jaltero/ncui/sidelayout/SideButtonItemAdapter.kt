package com.jaltero.ncui.sidelayout

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.ncui.R

/**
 * The buttons of one group of the side layout: one of them is selected at a time.
 */
class SideButtonItemAdapter(private val context: Context) : RecyclerView.Adapter<SideButtonItemAdapter.ButtonViewHolder>() {

    /**
     * setData copies the list but shares the entries, so the select flags written here show in the
     * caller's objects.
     */
    val mListData: MutableList<SelectItemEntity> = ArrayList()
    /**
     * -1 means no default, and selectDefault then changes nothing.
     */
    private var mDefaultIndex = -1

    fun setData(data: List<SelectItemEntity>?) {
        mListData.clear()
        if (data != null) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /** Selects the item at [index] when none is selected, and again after [reset]. */
    fun setDefaultIndex(index: Int) {
        mDefaultIndex = index
        if (mListData.none { it.select }) {
            selectDefault()
        }
    }

    fun reset() {
        selectDefault()
        notifyDataSetChanged()
    }

    private fun selectDefault() {
        // An index outside the list keeps the current selection.
        if (mDefaultIndex in mListData.indices) {
            // Clears every other item so that exactly one is selected.
            mListData.forEachIndexed { i, item -> item.select = i == mDefaultIndex }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        // The dimension is truncated to whole pixels.
        val padV = context.resources.getDimension(R.dimen.dp8).toInt()
        val textView = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            textSize = 13f
            setPadding(0, padV, 0, padV)
            setBackgroundResource(R.drawable.tag_drawable)
            setTextColor(ContextCompat.getColorStateList(context, R.color.tag_text_color))
        }
        return ButtonViewHolder(textView)
    }

    override fun getItemCount() = mListData.size

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val item = mListData[position]
        holder.textView.text = item.text
        holder.textView.isSelected = item.select
        holder.textView.setOnClickListener {
            // Compared by identity, so even equal-looking entries are told apart and only the
            // clicked one ends up selected.
            mListData.forEach { it.select = it === item }
            notifyDataSetChanged()
        }
    }

    class ButtonViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
