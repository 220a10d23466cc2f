/*
 * Shows one titled group of selectable entries as a three-column grid and is the default group for
 * NcSideComLayout. initView stores the name, sets the title, sets up the RecyclerView with
 * dividers and gives the group's items to the adapter. initExtra then sets the adapter's default
 * index and refreshes the grid. Reset and confirm both act on the adapter's list, so confirm
 * reports the selection state held there at that moment.
 */
package com.jaltero.ncui.sidelayout

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltero.ncui.R

open class SideLayoutItem : FrameLayout, ItemActionImp {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.layout_side_group_item1, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.layout_side_group_item1, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_side_group_item1, this)
    }

    /**
     * Set only by initView, so reading groupName before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGroupName: String
    /**
     * Created on first access, which is normally when initView attaches it to the RecyclerView.
     */
    private val mAdapter:SideButtonItemAdapter by lazy { SideButtonItemAdapter(context) }

    override val groupName: String
        get() {
            return mGroupName
        }

    override fun initView(groupName: String, bean: NcSideGroupEntity): ViewGroup {
        mGroupName = groupName
        val view = findViewById<TextView>(R.id.tv_title)
        view.text = groupName

        findViewById<RecyclerView>(R.id.rc_select_).layoutManager = GridLayoutManager(context, 3)

        // Both orientations are added so dividers are drawn between rows and between columns.
        val verticalDecoration = DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL)
        verticalDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider_v_8dp))
        val horizontalDecoration = DividerItemDecoration(context,
                DividerItemDecoration.HORIZONTAL)
        horizontalDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider_h_8dp))
        findViewById<RecyclerView>(R.id.rc_select_).addItemDecoration(verticalDecoration)
        findViewById<RecyclerView>(R.id.rc_select_).addItemDecoration(horizontalDecoration)

        findViewById<RecyclerView>(R.id.rc_select_).adapter = mAdapter
        mAdapter.setData(bean.item)
        return this
    }

    override fun initExtra() { // 初始化额外需要加入的东西，便于子类扩展使用
        // Runs after initView in addGroupItem, so the adapter already holds the group's items when
        // the default index is set.
        mAdapter.setDefaultIndex(0)
        findViewById<RecyclerView>(R.id.rc_select_).layoutManager = GridLayoutManager(context, 3)
        mAdapter.notifyDataSetChanged()
    }

    override fun onReset() {
        // Clears the select flag on every entry the adapter holds before the adapter's own reset.
        mAdapter.mListData.map { it.select = false }
        mAdapter.reset()
    }

    override fun onConfirm(): NcSideGroupEntity {
        val bean = NcSideGroupEntity()
        // The cast copies nothing, so the returned group shares the adapter's list object. It
        // throws ClassCastException if mListData is not an ArrayList.
        bean.item = mAdapter.mListData as ArrayList<SelectItemEntity>
        return bean
    }

}
