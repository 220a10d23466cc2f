/*
 * Shows a row of filter tabs whose titles and dropdown panels come from a TabFilterAdapter.
 * Setting the adapter fills the header with titles, stores each tab's content and installs a click
 * handler. A click shows that content with a dimmed backdrop in a popup under the header. On any
 * dismissal, every tab's selected state is redrawn from its content.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.jaltero.ncui.R
import com.jaltero.ncui.utils.checkDeviceHasNavigationBar
import com.jaltero.ncui.utils.ncHideKeyboard
import com.jaltero.ncui.utils.screenHeight
import kotlinx.android.synthetic.main.view_tab_filter.view.*

class TabFilterView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)  {
    // Kotlin runs property initializers and init blocks in declaration order, so this runs before
    // the fields below exist; it only inflates the layout that supplies tabFilterHeader.
    init {
        LayoutInflater.from(context).inflate(R.layout.view_tab_filter, this)
    }

    val mContainer : LinearLayout = LinearLayout(context)
    val mBackView = View(context)
    val mPopupWindow = PopupWindow(context)
    val mFilterContentList = mutableListOf<TabFilterContent>()
    public var adapter: TabFilterAdapter? = null
    // Without this JVM name the property setter would clash with the setAdapter function below;
    // both go through setupAdapter.
    @JvmName("updateAdapter") set(value) {
        field = value
        setupAdapter()
    }

    fun setAdapter(adapter: TabFilterAdapter?) {
        this.adapter = adapter
    }

    // This block must come after the property declarations so the container, backdrop and popup
    // already exist when it configures them.
    init {
        mContainer.layoutParams = WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        mContainer.setOrientation(LinearLayout.VERTICAL)
        mBackView.setBackgroundColor(Color.parseColor("#99000000"))
        mBackView.setOnClickListener {
            mPopupWindow.dismiss()
        }
        mPopupWindow.contentView = mContainer
        mPopupWindow.width= ViewGroup.LayoutParams.MATCH_PARENT
        mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        // This runs on every dismissal, whatever caused it, so the header shows each content's
        // isTabSelected after the user edits a filter.
        mPopupWindow.setOnDismissListener {
            mFilterContentList.forEachIndexed {i, content ->
                tabFilterHeader.setChildSelected(i, content.isTabSelected())
            }
        }
    }


    private fun setupAdapter() {
        // A null adapter returns early and leaves the current tabs, contents and click handler in
        // place.
        val adapter = this.adapter ?: return
        adapter.onAdapterDataSetChanged = {
            updateByAdapter()
        }
        updateByAdapter()
     }

    private fun updateByAdapter() {
        val titles = mutableListOf<String>()
        // The list is cleared first so its indices match the header's tab indices; a null content
        // throws here.
        mFilterContentList.clear()
        adapter!!.run {
            for (i in 0 until getCount()) {
                titles.add(getTitle(i))
                mFilterContentList.add(getFilterContent(i)!!)
            }
        }
        tabFilterHeader.setTabs(titles)
        mFilterContentList.forEachIndexed {i, content ->
            tabFilterHeader.setChildSelected(i, content.isTabSelected())
        }
        tabFilterHeader.onTabFilterClickListener = {
            if (!mPopupWindow.isShowing) {
                val content = mFilterContentList[it]
                content.onFilterFinished = {
                    mPopupWindow.dismiss()
                }
                // Old children must be removed first because mBackView is added again on every
                // click, and a view that still has a parent cannot be added.
                mContainer.removeAllViews()
                val contentView = content.getContentView()
                val location = IntArray(2)
                getLocationOnScreen(location)
                val screenHeight = screenHeight(context!!)
                // This is the space from the header's bottom to the screen's bottom. For example,
                // a 1920 screen, a view top at 200 and a 120-tall header give 1600.
                val height = screenHeight - tabFilterHeader.height - location[1]
                Log.i("TabFilterView", "hasNavigationBar = ${checkDeviceHasNavigationBar(context!!)}")
                if (content.isFullScreen()) {
                    contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                }
                mContainer.addView(contentView)
                // The backdrop fills the same height below the content, so a tap under the panel
                // dismisses the popup through its click listener.
                mBackView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                mContainer.addView(mBackView)
                ncHideKeyboard(context, this)
                mPopupWindow.showAsDropDown(tabFilterHeader, 0, resources.getDimension(R.dimen.divider).toInt())
            } else {
                mPopupWindow.dismiss()
            }
        }
    }
}
