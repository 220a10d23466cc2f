/*
 * Scroll listener for the order list that slides the action view header out of sight as the list
 * scrolls up and animates it back when scrolling down. The header's y ranges from 0, fully shown,
 * down to minus the header height, fully hidden. showingFilterView serves as a lock: it is set
 * while the reveal animation runs and cleared when the animation ends.
 */
package com.jaltero.modules.order

import android.animation.Animator
import android.animation.ObjectAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.jaltero.newcore.R

class OrderListFragmentOnActivityCreatedClosure4(val fragment: OrderListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // While the reveal animation runs, scroll deltas are ignored so that manual y changes do
        // not compete with the animator.
        if(fragment.showingFilterView){
            return
        }
        val filterHeight = fragment.resources.getDimension(R.dimen.header_height)
        // When the first item is fully visible, the list is at its top, so the header is hidden
        // entirely.
        if((recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0){
            fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).visibility = View.GONE
        }else {
            fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).visibility = View.VISIBLE
            if (dy > 0) { //向上滑动
                if (fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).getY() <= 0) {
                    if(fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).y > -filterHeight) {
                        // The header moves up by the scroll distance. For example, with a 48px
                        // header at y -40 and dy 20, y becomes -60 and is then clamped to -48.
                        fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).y -= dy.toFloat()
                        if(fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).y < -filterHeight) {
                            fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).y = -filterHeight.toFloat()
                        }
                    }
                }
            } else if (dy < 0) { //向下滑动
                if (fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).getY() >= -filterHeight) {    //当满足这个条件的时候执行动画
                    if(fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view).y < 0) {
                        // The lock is set before the animation starts, so later scrolls are
                        // skipped until onAnimationEnd clears it.
                        fragment.showingFilterView = true
                        // The reveal animates y to 0 over 300 ms instead of following dy, unlike
                        // the hide path.
                        val anim = ObjectAnimator.ofFloat(fragment.view!!.findViewById<LinearLayout>(com.jaltero.newcore.R.id.action_view), "y", 0f)
                        anim.setDuration(300)
                        anim.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {
                            }

                            override fun onAnimationEnd(animator: Animator) {
                                fragment.showingFilterView = false
                            }

                            override fun onAnimationCancel(animator: Animator) {
                            }

                            override fun onAnimationRepeat(animator: Animator) {
                            }
                        })
                        anim.start()
                    }                }
            }
        }
    }
}
