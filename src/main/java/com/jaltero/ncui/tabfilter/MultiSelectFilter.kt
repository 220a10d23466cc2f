/*
 * Shows a panel with a paged list of strings the user can switch on and off, plus clear and
 * confirm buttons. The host adds items through add and clear. It also answers the onRefresh and
 * onLoadMore callbacks and then calls endRefreshing. The inner adapter keeps the item strings and
 * the chosen positions. Row taps edit the chosen positions, and binding a row reads them back into
 * its selected state. The confirm button runs onFilterFinished first and then onFilterResult,
 * which receives the adapter's own list of positions in tap order, not a copy.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.list.NCListView

class MultiSelectFilter : FrameLayout , TabFilterContent{
    override fun getContentView(): MultiSelectFilter = this
    override fun isFullScreen(): Boolean = false
    override var onFilterFinished:(()->Unit)? = null

    var listView:NCListView?
    var onFilterResult: ((List<Int>)->Unit)? = null

    override fun isTabSelected(): Boolean = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes)
    var onRefresh: (()->Unit)? = null
    var onLoadMore: ((Int)->Unit)? = null
    /**
     * This initializer runs before the init block below, because it is declared above it, so the
     * adapter already exists when init attaches it to the list.
     */
    private val mAdapter = MultiAdapter(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.multi_select_filter, this, true)
        listView = findViewById(R.id.multiListView)
        findViewById<NCListView>(R.id.multiListView).setAdapter(mAdapter)
        findViewById<NCListView>(R.id.multiListView).setOnRefresh {
            // Without a refresh handler the indicator is stopped right away
            if(onRefresh == null) findViewById<NCListView>(R.id.multiListView).endRefreshing()
            else onRefresh?.invoke()
        }.setOnLoadData { page ->
            onLoadMore?.invoke(page)
        }
        findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            mAdapter.reset()
        }
        findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            onFilterFinished?.invoke()
            // Positions are row indexes into the item list, so they point to different strings
            // after clear and a new add.
            onFilterResult?.invoke(mAdapter.selectIndexes)
        }
    }

    inner class MultiAdapter(val context:Context): RecyclerView.Adapter<MultiAdapter.MultiViewHolder>() {
        /**
         * Holds item positions, not strings, with no duplicates: each add is guarded by a contains
         * check.
         */
        var selectIndexes = mutableListOf<Int>()
        private val listData = mutableListOf<String>()

        /**
         * Appends to the current items rather than replacing them. A null list does nothing. A
         * null selectIndex keeps the current selection, while a non-null one replaces it, so
         * passing an empty list clears it.
         */
        fun addData(list: List<String>?, selectIndex:List<Int>?) {
            list?:return
            listData.addAll(list)
            if(selectIndex!=null) {
                this.selectIndexes.clear()
                selectIndexes.addAll(selectIndex)
            }
            notifyDataSetChanged()
        }

        fun clear() {
            listData.clear()
            notifyDataSetChanged()
        }

        fun reset() {
            selectIndexes.clear()
            notifyDataSetChanged()
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
            return MultiViewHolder(parent)
        }

        override fun getItemCount(): Int {
            return listData.size
        }

        override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
            holder.update(position)
        }

        inner class MultiViewHolder(parent: ViewGroup) :
                RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.multi_select_filter_item, parent, false)) {
            init {
                itemView.setOnClickListener {
                    // Flips the row's own state first, then makes the position list agree with it.
                    // For example, tapping row 2 twice adds 2 and then removes it again.
                    itemView.isSelected = !itemView.isSelected
                    if(itemView.isSelected) {
                        if(!selectIndexes.contains(itemPosition))
                            selectIndexes.add(itemPosition)
                    }else {
                        if(selectIndexes.contains(itemPosition))
                            // With an Int argument this removes the value, not the element at that
                            // index, so a list of [5, 2] becomes [5] when row 2 is deselected.
                            selectIndexes.remove(itemPosition)
                    }
                }
            }

            /**
             * Stays -1 until update runs. Only update sets it, so click handling relies on the
             * holder having been bound.
             */
            private var itemPosition = -1
            fun update(position:Int) {
                val item = listData[position]
                itemPosition = position
                itemView.findViewById<TextView>(R.id.tvName).text = item
                // Recycled views keep their old selected flag, so it is reset here from the
                // position list on every bind.
                itemView.isSelected = selectIndexes.contains(position)
            }
        }
    }

    fun add(list: List<String>) {
        mAdapter.addData(list, null)
    }

    fun add(list: List<String>, selectIndex: List<Int>) {
        mAdapter.addData(list, selectIndex)
    }

    fun clear() {
        mAdapter.clear()
    }

    /**
     * Stops the list's refresh indicator. When noMoreData is true, it also tells the list that no
     * further pages can load.
     */
    fun endRefreshing(noMoreData: Boolean) {
        if(noMoreData)
            findViewById<NCListView>(R.id.multiListView).endRefreshingWithNoMoreData()
        else
            findViewById<NCListView>(R.id.multiListView).endRefreshing()
    }

}
