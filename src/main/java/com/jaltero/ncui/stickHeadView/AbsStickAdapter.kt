package com.jaltero.ncui.stickHeadView

import android.content.Context
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jaltero.ncui.list.NCListView

/**
 * describe:　支持吸顶功能的适配器
 */
abstract class AbsStickAdapter<T : AbsStickHeadBean<T>, S : RecyclerView.ViewHolder, I : RecyclerView.ViewHolder>(context: Context, mDiff: DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
    /**
     * Rows count as the same item when getOnlyId matches, and their contents count as unchanged
     * when equals holds, so a subclass bean's equals decides whether a row is rebound after
     * submitData.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.getOnlyId() == newItem.getOnlyId()

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}) : ListAdapter<T, RecyclerView.ViewHolder>(mDiff) {
    /**记录上一次展开的条目，仅展开一条时用于关闭上次展开的条目*/
    var mLastItem: T? = null
    // Used to inflate the floating header in onAttachedToRecyclerView.
    val context: Context = context
    /**存储原数据，这样头条目的展开和关闭都可以在这个数组里做选择性操作*/
    private val mOriginList = ArrayList<T>()

    /**头条目的布局id*/
    abstract fun stickHeadLayout(): Int

    // Receives a view inflated from useItemLayout against the RecyclerView without attaching it.
    abstract fun createItemVH(inflate: View): I

    /**是否有吸顶部分*/
    open fun hasStickHead(): Boolean = true

    /**
     * 是否仅展开一条，树形结构请设置为false
     * */
    open fun onlyOneExpand(): Boolean = false

    // Called for header rows in the list and also for the floating header view; the scroll
    // listener builds a new holder over that view each time a header row is first visible.
    abstract fun createStickHeadVH(inflate: View): S

    /**刷新头条目View*/
    abstract fun bindStickVH(stickVH: S, item: T)

    /**刷新子条目View*/
    abstract fun bindUseVH(useItemVH: I, item: T)

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_STICK_HEAD) {
            // The scroll listener looks for this tag to tell header rows from child rows.
            holder.itemView.tag = "stickHead"
            val item = getItem(position)
            bindStickVH(holder as S, item)
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, not captured at bind time, so a row
                // shifted by later inserts or removals still resolves to its current item.
                val bean = getItem(holder.getAdapterPosition())
                clickStickHeadView(bean)
                clickStickHeadAction(bean, holder)
            }
        } else {
            val item = getItem(position)
            bindUseVH(holder as I, item)
        }
    }

    // Empty hook that runs after the expand or collapse step when a header row in the list is
    // clicked; the floating header's click does not call it.
    open fun clickStickHeadAction(item: T, holder: S) {

    }

    /**点击头条目时展开或关闭其子条目*/
    open fun clickStickHeadView(item: T) {
        // The flag is flipped only after the list changes, so expandView and collapseView still
        // see the old state.
        if (!item.isExpand) {
            expandView(item)
        } else {
            collapseView(item)
        }
        item.isExpand = !item.isExpand
    }

    /**
     * 展开条目，如果是单条展开的，那么先直接关闭上次展开的条目
     * */
    open fun expandView(item: T) {
        if (onlyOneExpand() && mLastItem != null) {
            // The earlier item's children are only dropped from mOriginList here; the change
            // reaches the adapter through the submit in onExpandView.
            mOriginList.removeAll(mLastItem!!.subList)
            mLastItem!!.isExpand = false
        }
        mLastItem = item
        onExpandView(item)
    }

    /**关闭子条目的操作*/
    private fun collapseView(item: T) {
        // The recursion first closes expanded children, so grandchildren leave mOriginList before
        // this item's own children are removed.
        val list = ArrayList<T>()
        //先收起已展开的子条目，其子条目随之移除
        item.subList.filter { it.isExpand }.forEach {
            collapseView(it)
            it.isExpand = false
        }
        //防止意外情况，只有存在该数组才更新数据
        if (mOriginList.removeAll(item.subList)) {
            list.addAll(mOriginList)
            submitData(list)
        }
    }

    override public fun getItemCount(): Int {
        return super.getItemCount()
    }

    // The item is found by equals, and the last match wins. If nothing matches, index stays -1 and
    // an empty list is inserted at 0, so the list is unchanged. For example, a header at index 2
    // with 3 children gets them at indices 3 to 5.
    open fun onExpandView(item: T) {
        var index = -1
        val list = ArrayList<T>()
        var needJoin: AbsStickHeadBean<T>? = null
        mOriginList.forEach {
            if (item == it) {
                index = mOriginList.indexOf(it)
                needJoin = it
            }
        }
        mOriginList.addAll(index + 1, needJoin?.subList ?: ArrayList())
        list.addAll(mOriginList)
        submitData(list)
    }

    // Old children are taken out of the list first. With refresh false the new items are added
    // after the existing ones, and the whole set is placed directly after the item, which is then
    // marked expanded.
    public open fun setSubItem(item: T, refresh: Boolean, subItem: ArrayList<T>) {
        mOriginList.removeAll(item.subList)
        if (refresh) {
            item.subList.clear()
        }
        item.subList.addAll(subItem)
        var index = -1
        val list = ArrayList<T>()
        var needJoin: AbsStickHeadBean<T>? = null
        mOriginList.forEach {
            if (item == it) {
                index = mOriginList.indexOf(it)
                needJoin = it
            }
        }
        mOriginList.addAll(index + 1, needJoin?.subList ?: ArrayList())
        item.isExpand = true
        list.addAll(mOriginList)
        submitData(list)
    }

    // Keeps mOriginList equal to what the adapter shows. Callers pass a freshly built list,
    // because ListAdapter ignores a submit of the list instance it already holds.
    fun submitData(list: ArrayList<T>) {
        mOriginList.clear()
        mOriginList.addAll(list)
        submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == ITEM_STICK_HEAD) {
                createStickHeadVH(LayoutInflater.from(parent.context).inflate(stickHeadLayout(), parent, false))
            } else {
                createItemVH(LayoutInflater.from(parent.context).inflate(useItemLayout(), parent, false))
            }

    override fun getItemViewType(position: Int): Int =
            if (getItem(position).isHeadStick()) ITEM_STICK_HEAD else ITEM__ITEM

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (!hasStickHead()) {
            return
        }
        // This cast fails unless the RecyclerView uses a LinearLayoutManager.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        var latestPosition = -1
        val stickPositions = ArrayList<Int>()
        val vhHashMap = HashMap<Int, S>()

        if (recyclerView.parent !is FrameLayout) {
            throw IllegalAccessException("recycle parent must FrameLayout")
        } else {
            // A separate copy of the header layout is laid over the list inside the parent
            // FrameLayout, full width and wrap-content height, and is rebound to whichever header
            // should stay at the top.
            val view = View.inflate(context, stickHeadLayout(), null)
            if (recyclerView.parent is FrameLayout) {
                (recyclerView.parent as FrameLayout).addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            } else {
                (recyclerView.parent as NCListView).addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            }
            //数据插入或删除后，已记录的头条目位置随之移动，被删除的头条目位置去掉
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = movePositions(positionStart, itemCount)

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = movePositions(positionStart, -itemCount)

                fun movePositions(start: Int, count: Int) {
                    val positions = ArrayList(stickPositions)
                    val holders = HashMap(vhHashMap)
                    stickPositions.clear()
                    vhHashMap.clear()
                    // For an insert, count is positive, so start - count is below start and every
                    // position is kept. For a removal of 2 at start 3 (count -2), positions 3 and
                    // 4 are dropped and 5 becomes 3.
                    positions.filter { it < start || it >= start - count }.forEach {
                        val i = if (it < start) it else it + count
                        stickPositions.add(i)
                        vhHashMap[i] = holders[it] as S
                    }
                    // Inserting 2 at 3 moves a latest position of 4 to 6; if that position falls
                    // inside a removed range, it is reset to -1.
                    if (latestPosition >= start) latestPosition = if (latestPosition < start - count) -1 else latestPosition + count
                }
            })
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    //第一个可见条目为头条目时，将其绑定到吸顶View上；向上滚动时，恢复在其之前最近的头条目
                    val itemView = recyclerView?.findViewHolderForAdapterPosition(findFirstVisibleItemPosition)?.itemView
                    if (itemView != null && itemView.tag == "stickHead") {
                        val holder = createStickHeadVH(view)
                        val bean = getItem(findFirstVisibleItemPosition)
                        bindStickVH(holder, bean)
                        view.setOnClickListener {
                            val bean = getItem(findFirstVisibleItemPosition)
                            clickStickHeadView(bean)
                        }
                        // Each header position is recorded once, together with the holder bound to
                        // the floating view at that time.
                        if (!stickPositions.contains(findFirstVisibleItemPosition)) {
                            stickPositions.add(findFirstVisibleItemPosition)
                            vhHashMap[findFirstVisibleItemPosition] = holder
                        }
                    } else if (itemView != null && dy < 0) {
                        // Only on upward scrolls is the floating view restored to a recorded
                        // header above the first visible row. The list is walked from the most
                        // recently recorded entry backwards, and the first position below the
                        // first visible row is used.
                        val posits = ArrayList<Int>()
                        posits.addAll(stickPositions)
                        posits.reverse()
                        posits.forEach { i ->
                            if (i < findFirstVisibleItemPosition) {
                                // On the first match, latestPosition is still -1, so the position
                                // is stored without rebinding; binding happens again only when the
                                // nearest header changes.
                                if (latestPosition != -1 && latestPosition != i) {
                                    val holder = vhHashMap[i] as S
                                    val bean = getItem(i)
                                    bindStickVH(holder, bean)
                                    view.setOnClickListener {
                                        val bean = getItem(i)
                                        clickStickHeadView(bean)
                                    }
                                }
                                latestPosition = i
                                // This return leaves onScrolled, which ends the walk after the
                                // first match.
                                return
                            }
                        }
                    }
                }
            })
        }
    }

    // View types returned by getItemViewType and checked in onCreateViewHolder and
    // onBindViewHolder.
    companion object {
        /**吸顶区域头条目的type*/
        const val ITEM_STICK_HEAD = 1000
        /**吸顶区域子条目的type*/
        const val ITEM__ITEM = 2000
    }

    // Layout inflated for every row whose isHeadStick returns false.
    abstract fun useItemLayout(): Int
}
