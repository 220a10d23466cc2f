/*
 * Tracks header view holders keyed by adapter positions and, on each scroll callback, toggles the
 * matching holder's item view into or out of a parent FrameLayout. Call init first to clear both
 * lists and set the parent and layout manager. Then addVH and addPostion fill two parallel lists.
 * Then onScrolled looks up the first visible position.
 */
package com.jaltero.ncui.adapters

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickHelper<SV : RecyclerView.ViewHolder> {
    protected val mGroups:ArrayList<SV> = arrayListOf()
    protected val mPostion:ArrayList<Int> = arrayListOf()
    protected  lateinit var mParent:FrameLayout
    /**
     * Must run before onScrolled, because mParent and mLinearLayoutManager are lateinit and
     * reading either one before it is set throws.
     */
    fun init(parent:FrameLayout,linearLayoutManager: LinearLayoutManager){
        mGroups.clear()
        mPostion.clear()
        this.mParent = parent
        this.mLinearLayoutManager = linearLayoutManager

    }
    fun addVH(stickGroupVH: SV){
        mGroups.add(stickGroupVH)
    }
    fun addPostion(postion:Int){
        mPostion.add(postion)
    }
    inner class StickHead<SV>{
        var postion = 0
        var sv:SV? = null
        var show = false
    }
    lateinit var mLinearLayoutManager: LinearLayoutManager
    fun onScrolled(){
        val position = mLinearLayoutManager.findFirstVisibleItemPosition()
        // The first list index of the position selects the holder from mGroups, so the i-th
        // addPostion call pairs with the i-th addVH call.
        if(mPostion.contains(position)) {
            val head = mPostion.indexOf(position)
            val  holder = mGroups[head]
            val stickHead = StickHead<SV>()
            stickHead.postion = head
            stickHead.sv = holder
            // A view already attached to mParent is removed, otherwise it is added, so two calls
            // at the same first position show the view and then hide it.
            stickHead.show = holder.itemView.parent == mParent
            if(! stickHead.show) {
                mParent.addView(holder.itemView)
                stickHead.show = true
            }else{
                mParent.removeView(holder.itemView)
                stickHead.show = false
            }
        }

    }

}
