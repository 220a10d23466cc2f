/*
 * Turns a list of sections, each with children produced by a callback, into one flat RecyclerView
 * list. A section's children appear in that list only while the section is expanded. All section
 * and child state lives in mExpandableList, and every change to it goes through buildList, which
 * submits a new flat list for DiffUtil to compare. Subclasses create and bind the two holder
 * kinds, addressed by section index and child index.
 */
package com.jaltero.ncui.list.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * 可控制的可扩展的Adapter
 */
abstract class ExpandableAdapter<S, C, SH : RecyclerView.ViewHolder, CH : RecyclerView.ViewHolder>
    : ListAdapter<ExpandableItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds every section with all its children in submit order, expanded or not. Indexes here are
     * section indexes, not adapter positions.
     */
    private val mExpandableList = ArrayList<ExpandableList>()


    /**
     * 创建Section布局的ViewHolder
     * @param parent
     * @param sectionViewType
     * @return
     */
    abstract fun onCreateSectionViewHolder(parent: ViewGroup, sectionViewType: Int): SH

    /**
     * 创建Child布局的ViewHolder
     * @param parent
     * @param childViewType
     * @return
     */
    abstract fun onCreateChildViewHolder(parent: ViewGroup, childViewType: Int): CH

    /**
     * Child数据绑定到ViewHolder上
     * @param holder
     * @param sectionPosition
     * @param childPosition
     */
    abstract fun onBindChildViewHolder(holder: CH, sectionPosition: Int, childPosition: Int)


    /**
     * Section数据绑定到ViewHolder上
     * @param holder
     * @param sectionPosition
     */
    abstract fun onBindSectionViewHolder(holder: SH, sectionPosition: Int)


    /**
     * Replaces all data with freshly built items, so every section starts collapsed. For example,
     * section A with two children and section B with one give A(0,0), A's children (0,0) and
     * (0,1), B(1,1), and B's child (1,0), written as (sectionPosition, position).
     */
    fun submitSectionList(sections: List<S>, children: (section: S) -> List<C>) {
        mExpandableList.clear()
        sections.forEachIndexed { position, data ->
            val chileList = children(data)
            val sectionData = ExpandableItem(data, isSection = true, sectionPosition = position, position = position)
            val childData = ArrayList<ExpandableItem>()
            chileList.forEachIndexed { childPosition, item ->
                childData.add(ExpandableItem(item, isSection = false, sectionPosition = position, position = childPosition))
            }
            mExpandableList.add(ExpandableList(sectionData, childData))
        }

        buildList()
    }

    /**
     * 是否是组
     * @param realPosition
     * @return
     */
    fun isSection(realPosition: Int): Boolean {
        // Takes a position in the flat list currently shown, not a section index.
        return getItem(realPosition).isSection
    }

    /**
     * 组是否打开
     * @param sectionPosition
     * @return
     */
    fun isExpand(sectionPosition: Int): Boolean {
        return mExpandableList[sectionPosition].sectionData.expand
    }

    /**
     * 展现所有的组
     */
    fun expandAll() {
        mExpandableList.forEach {
            it.sectionData.expand = true
        }
        buildList()
    }

    /**
     * 关闭所有的组
     */
    fun collapseAll() {
        mExpandableList.forEach {
            it.sectionData.expand = false
        }
        buildList()
    }

    /**
     * 展开指定的组
     * @param sectionPosition
     */
    fun expand(sectionPosition: Int) {
        val data = mExpandableList[sectionPosition]
        // Returns early when the section is already expanded, so an unchanged list is not
        // resubmitted.
        if (data.sectionData.expand) {
            return
        }
        data.sectionData.expand = true

        buildList()
    }

    /**
     * 关闭指定的组
     * @param sectionPosition
     */
    fun collapse(sectionPosition: Int) {
        val data = mExpandableList[sectionPosition]
        // Same early return for a section that is already collapsed.
        if (!data.sectionData.expand) {
            return
        }
        data.sectionData.expand = false

        buildList()
    }

    /**
     * 按照关闭和打开关系排序数据
     */
    private fun buildList() {
        // Flattens in section order, with each section followed by its children only when it is
        // expanded. With A expanded (two children) and B collapsed, the result is A, A0, A1, B.
        val data = ArrayList<ExpandableItem>()
        mExpandableList.forEach {
            data.add(it.sectionData)
            if (it.sectionData.expand) {
                it.childData.forEach { child ->
                    data.add(child)
                }
            }
        }

        // submitList diffs the new list against the shown one using DIFF_CALLBACK.
        this.submitList(data)
    }

    @Suppress("UNCHECKED_CAST")
    fun getSectionItem(sectionPosition: Int): S {
        // Reads from mExpandableList, so it also works for collapsed sections. The cast relies on
        // submitSectionList having stored S values.
        return mExpandableList[sectionPosition].sectionData.data as S
    }

    @Suppress("UNCHECKED_CAST")
    fun getChildItem(sectionPosition: Int, childPosition: Int): C {
        return mExpandableList[sectionPosition].childData[childPosition].data as C
    }

    //region ListAdapter范例
    override fun getItemViewType(position: Int): Int {
        // For a section, position is its section index. For a child, position is its index inside
        // its section.
        val data = getItem(position)
        return if (data.isSection) {
            //Section类型 + Section位置
            getSectionViewType(data.position)
        } else {
            //Child类型 + Child所属的Section位置 + Child位置
            getChildViewType(data.sectionPosition, data.position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Section types are 0. If an override of getChildViewType returns 0, its children are
        // created as sections.
        return if (isSectionViewType(viewType)) {
            onCreateSectionViewHolder(parent, viewType)
        } else {
            onCreateChildViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        if (data.isSection) {
            // The listener reads data.expand at click time. Expand or collapse then flips that
            // same item object before rebuilding, so isSelected gets the new state.
            holder.itemView.setOnClickListener {
                if (data.expand) {
                    collapse(data.position)
                } else {
                    expand(data.position)
                }
                holder.itemView.isSelected = data.expand
            }
            holder.itemView.isSelected = data.expand
            // For a section item, sectionPosition equals position, since both hold the section
            // index.
            onBindSectionViewHolder(holder as SH, data.sectionPosition)
        } else {
            onBindChildViewHolder(holder as CH, data.sectionPosition, data.position)
        }
    }
    //endregion


    /**
     * 如果Child位置有多种类型，设置不同的编号来区分类型
     * @param sectionPosition
     * @param childPosition
     * @return
     */
    protected open fun getChildViewType(sectionPosition: Int, childPosition: Int): Int {
        return 1
    }

    /**
     * 如果Section位置有多种类型，设置不同的编号来区分类型
     * @param sectionPosition
     * @return
     */
    protected fun getSectionViewType(sectionPosition: Int): Int {
        return 0
    }

    /**
     * 判断布局类型是否是Section型
     * @param viewType
     * @return
     */
    protected fun isSectionViewType(viewType: Int): Boolean {
        return viewType == 0
    }

    companion object {
        /**
         * ExpandableItem does not override equals, so areContentsTheSame is true only for the same
         * instance. Items are matched by their payload's equals.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ExpandableItem>() {
            override fun areItemsTheSame(oldItem: ExpandableItem, newItem: ExpandableItem): Boolean {
                return oldItem.data == newItem.data
            }

            override fun areContentsTheSame(oldItem: ExpandableItem, newItem: ExpandableItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
