/*
 * Side panel that stacks group views in a container and drives them all from one reset button and
 * one confirm button. Groups added through addGroupItem are kept in itemActions, whose order sets
 * the order of callbacks and of keys in the result. Confirm rebuilds itemData from each group's
 * onConfirm and passes that one shared map to the confirm callback.
 */
package com.jaltero.ncui.sidelayout

import android.content.Context
import com.google.android.material.internal.ScrimInsetsFrameLayout
import androidx.appcompat.widget.AppCompatButton
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.jaltero.ncui.R

/**
 * 功能：侧面组合布局
 */

class NcSideComLayout : ScrimInsetsFrameLayout {

    internal var mOnConfirm: ((LinkedHashMap<String, NcSideGroupEntity>) -> Unit)? = null
    internal var mOnReset: (() -> Unit)? = null
    val itemActions = ArrayList<ItemActionImp>()
    /**
     * Reused on every confirm, so a caller that keeps this map sees it cleared and refilled by the
     * next confirm.
     */
    val itemData = LinkedHashMap<String, NcSideGroupEntity>()

    /**
     * All three constructors do the same setup, and the inflated layout must provide bt_reset,
     * bt_confirm and ll_container.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.layout_side_com_layout, this)
        findViewById<AppCompatButton>(R.id.bt_reset).setOnClickListener {
            itemActions.map { action -> action.onReset() }
            mOnReset?.invoke()
        }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            itemData.clear()
            // A repeated groupName overwrites the earlier group's value but keeps its first key
            // position: groups A, B, A give keys A, B, with the second A's result under A.
            itemActions.map { action -> itemData.put(action.groupName, action.onConfirm()) }
            mOnConfirm?.invoke(itemData)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.layout_side_com_layout, this)
        findViewById<AppCompatButton>(R.id.bt_reset).setOnClickListener {
            itemActions.map { action -> action.onReset() }
            mOnReset?.invoke()
        }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            itemData.clear()
            itemActions.map { action -> itemData.put(action.groupName, action.onConfirm()) }
            mOnConfirm?.invoke(itemData)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_side_com_layout, this)
        findViewById<AppCompatButton>(R.id.bt_reset).setOnClickListener {
            itemActions.map { action -> action.onReset() }
            mOnReset?.invoke()
        }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            itemData.clear()
            itemActions.map { action -> itemData.put(action.groupName, action.onConfirm()) }
            mOnConfirm?.invoke(itemData)
        }
    }

    /**
     * initView must run before initExtra, because the default item's initExtra works on the data
     * initView gave its adapter. The group joins itemActions only after it is set up.
     */
    fun addGroupItem(groupName: String, bean: NcSideGroupEntity, view: ItemActionImp = SideLayoutItem(context)) {
        val group = view.initView(groupName, bean)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        findViewById<LinearLayout>(R.id.ll_container).addView(group, params)
        view.initExtra()
        itemActions.add(view)
    }

    /**
     * Leaving out onReset sets the reset callback back to null.
     */
    fun addButtonListener(onConfirm: (LinkedHashMap<String, NcSideGroupEntity>) -> Unit, onReset: (() -> Unit)? = null) {
        mOnConfirm = onConfirm
        mOnReset = onReset
    }
}
