/*
 * Shows one filter view at a time in a PopupWindow dropped below an anchor view, with a
 * translucent filler under the filter that closes the popup on tap. The dismissCmdFromOut flag
 * separates hide() calls from dismissals by touch or back key, so only the latter report to the
 * listener.
 */
package com.jaltero.ncui.tabfilter2.filtercontainer.containers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.jaltero.ncui.tabfilter2.filtercontainer.FilterContainer
import com.jaltero.ncui.tabfilter2.filtercontainer.FilterContainerListener
import com.jaltero.ncui.utils.ncHideKeyboard

class PopupWindowContainer(private val context: Context, private val anchorView: View) : FilterContainer {

    private var mPopupWindow: PopupWindow = PopupWindow(context)
    private var mFilterViews: List<View>? = null
    private val mContainer: LinearLayout
    private val mBackgroundView: View
    private var mListener: FilterContainerListener? = null

    // 由外部指令dismiss
    private var dismissCmdFromOut = false

    init {
        mContainer = LinearLayout(context)
        mContainer.layoutParams =
            WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mContainer.orientation = LinearLayout.VERTICAL
        mBackgroundView = View(context)
        mBackgroundView.setBackgroundColor(Color.parseColor("#22000000"))
        mBackgroundView.setOnClickListener {
            mPopupWindow.dismiss()
        }
        // Zero height with weight 1 lets the filler take whatever height the filter view leaves in
        // the popup.
        val lp = LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 0)
        lp.weight = 1.0f
        mBackgroundView.layoutParams = lp
        mPopupWindow.contentView = mContainer
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        mPopupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        // hide() sets the flag just before dismiss; this listener clears it so the next touch
        // dismissal is reported again.
        mPopupWindow.setOnDismissListener {
            // 如果不是主动调用的dismiss，就通知filter
            if (!dismissCmdFromOut) {
                mListener?.onFilterContainerDismissSelf()
            }
            dismissCmdFromOut = false
        }
    }

    override fun setFilterContainerListener(listener: FilterContainerListener) {
        this.mListener = listener
    }

    override fun isContainerShown(): Boolean {
        return mPopupWindow.isShowing
    }

    override fun configViews(views: List<View>) {
        this.mFilterViews = views
    }

    override fun showFilter(index: Int) {
        // Both children are removed first because a view can have only one parent and the filler
        // is re-added on every show.
        mContainer.removeAllViews()
        val height = context.resources.displayMetrics.heightPixels
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // The popup spans from the anchor's bottom to the screen bottom; for example, a 2000 px
        // screen with the anchor top at 300 and an anchor height of 100 gives 1600.
        mPopupWindow.height = height - location[1] - anchorView.height
        mContainer.addView(mFilterViews!![index])
        mContainer.addView(mBackgroundView)
        ncHideKeyboard(context, anchorView)
        // The show waits 200 ms after the keyboard is hidden; until then isContainerShown() still
        // returns false.
        anchorView.postDelayed({
            mPopupWindow.showAsDropDown(anchorView)
        }, 200)
    }

    override fun hide() {
        if (mPopupWindow.isShowing) {
            dismissCmdFromOut = true
            mPopupWindow.dismiss()
        }
    }


}
