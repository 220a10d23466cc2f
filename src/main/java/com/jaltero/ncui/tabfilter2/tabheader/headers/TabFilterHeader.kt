/*
 * A horizontal row of tabs that implements TabHeader. configTabs inflates one view per title,
 * starting with the collapse icon. It gives each tab the same weight and reports clicks by list
 * index to the listener set through setTabFilterHeaderListener. updateTabState then recolors one
 * tab and swaps its icon. It also turns the arrow between 0 and 180 degrees, depending on whether
 * the filter is showing.
 */
package com.jaltero.ncui.tabfilter2.tabheader.headers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltero.ncui.R
import com.jaltero.ncui.tabfilter2.tabheader.TabHeader
import com.jaltero.ncui.tabfilter2.tabheader.TabHeaderListener

class TabFilterHeader @JvmOverloads constructor(context:Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), TabHeader {

    init {
        orientation = HORIZONTAL
    }

    var mListener: TabHeaderListener? = null

    /**
     * pos must index a child added by configTabs, because getChildAt returns null for any other
     * index.
     */
    override fun updateTabState(pos: Int, selected: Boolean, isShowingFilter: Boolean) {
        val child = getChildAt(pos)
        if(selected) {
            child.findViewById<ImageView>(R.id.iconIv).setImageResource(R.mipmap.ic_filter_expand)
            child.findViewById<TextView>(R.id.titleTv).setTextColor(resources.getColor(R.color.tab_item_selected_text_color))

            // Rotation changes only from exactly 0 or 180, so a call made while a 300 ms turn is
            // still running leaves the icon as it is; for example, a selected tab with its filter
            // showing turns from 180 back to 0.
            if(isShowingFilter) {
                if(child.findViewById<ImageView>(R.id.iconIv).rotation == 180f){
                    child.findViewById<ImageView>(R.id.iconIv).animate().rotationBy(-180f).setDuration(300).start()
                }
            }else{
                if(child.findViewById<ImageView>(R.id.iconIv).rotation == 0f){
                    child.findViewById<ImageView>(R.id.iconIv).animate().rotationBy(180f).setDuration(300).start()
                }
            }
        }else{
            child.findViewById<TextView>(R.id.titleTv).setTextColor(resources.getColor(R.color.tab_item_unselected_text_color))
            child.findViewById<ImageView>(R.id.iconIv).setImageResource(R.mipmap.ic_filter_collapse)
            // An unselected tab mirrors the selected case: if the filter is showing, 0 turns to
            // 180, and if it is hidden, 180 turns back to 0.
            if(isShowingFilter) {
                if(child.findViewById<ImageView>(R.id.iconIv).rotation == 0f){
                    child.findViewById<ImageView>(R.id.iconIv).animate().rotationBy(180f).setDuration(300).start()
                }
            }else{
                if(child.findViewById<ImageView>(R.id.iconIv).rotation == 180f){
                    child.findViewById<ImageView>(R.id.iconIv).animate().rotationBy(-180f).setDuration(300).start()
                }
            }
        }
    }

    override fun configTabs(tabs: List<CharSequence>) {
        tabs.forEachIndexed { index, it ->
            val tabView = LayoutInflater.from(context).inflate(R.layout.layout_tab_view, null, false)
            tabView.findViewById<TextView>(R.id.titleTv).text = it
            tabView.findViewById<ImageView>(R.id.iconIv).setImageResource(R.mipmap.ic_filter_collapse)
            tabView.setOnClickListener {
                // index is the position in tabs, which matches getChildAt only if no other
                // children come before these tabs.
                mListener?.onClickTab(index)
            }
            val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.tab_header_height))
            // An equal weight of 1 shares the row evenly among the tabs.
            params.weight = 1f
            addView(tabView, params)
        }
    }

    override fun setTabFilterHeaderListener(listener: TabHeaderListener) {
        this.mListener = listener
    }
}
