/*
 * Shows a two-pane single-choice filter: the left list holds the keys of a map, and the right list
 * holds the items stored under the selected key. A search box narrows the right list by item
 * label. Data enters through submitData, normally from Builder.build, which selects a first key
 * and fills the right list. Clicking a left row changes that key and reloads the right list. The
 * selection lives in mSelectLeftItem, mSelectRightItem and the map mSelectRight. The setSelectData
 * overloads preselect rows by comparing strings produced by the condition lambdas.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter

/**
 * 左右联动列表
 */
class TwinsListSingleFilter<TL, TR> : FrameLayout, TabFilterContent {
    /**
     * Label lambdas give the text for each row; mGetRightItemLabel also supplies the text that
     * rightSearchFilter matches against.
     */
    internal var mGetLeftItemLabel: ((@ParameterName("item") TL) -> String)? = null
    internal var mGetRightItemLabel: ((@ParameterName("item") TR) -> String)? = null

    /**
     * Current picks; mSelectLeftItem decides which value list the right adapter shows, and it
     * stays null until submitData, a click or setSelectData sets it.
     */
    internal var mSelectLeftItem: TL? = null
    internal var mSelectRightItem: TR? = null

    /**
     * Maps the selected left key to its chosen right item; every write in this file clears it
     * first, so it holds at most one pair.
     */
    var mSelectRight = HashMap<TL, TR?>()
    /**
     * Left key to its right items; the keys become the rows of the left list.
     */
    private var mListData = HashMap<TL, List<TR?>>()

    /**
     * Returning true shows the empty image for that key even when its list has items.
     */
    internal var mRightEmptyView: ((TL, List<TR?>) -> Boolean)? = null
    /**
     * String keys compared by the setSelectData overloads; when a lambda is null the safe call
     * yields null, which never equals the given String, so nothing gets selected.
     */
    internal var mLeftSelectCondition: ((@ParameterName("item") TL) -> String)? = null
    internal var mReightSelectCondition: ((@ParameterName("item") TR) -> String)? = null
    internal var mObserver: ((@ParameterName("data") HashMap<TL, TR?>) -> Unit)? = null

    internal val mLeftAdapter: SimpleAdapter<TL?> by lazy {
        SimpleAdapter<TL?>(
            R.layout.item_twins_left_list,
            object : SimpleAdapter.BindViewCallback<TL?> {
                override fun bindView(itemView: View, item: TL?) {
                    val textLabel = itemView.findViewById<TextView>(R.id.leftListTv)
                    textLabel.text = mGetLeftItemLabel?.invoke(item as TL)
                    itemView.isSelected = mSelectLeftItem == item
                    // A click selects this row and redraws every left row so the old one loses its
                    // selected state, then swaps the right list. It leaves mSelectRight unchanged
                    // and does not call mObserver.
                    itemView.setOnClickListener {
                        mSelectLeftItem = item as TL
                        mLeftAdapter.notifyDataSetChanged()
                        updateRightList()
                    }
                }
            })
    }
    internal val mRightAdapter by lazy(TwinsListSingleFilterMRightAdapterClosure2(this))

    constructor(context: Context) : super(context) {
        // The layout is inflated into this view itself; all three constructors repeat the same
        // wiring.
        View.inflate(context, R.layout.twins_list_multi_filter_single, this)

        findViewById<RecyclerView>(R.id.listLeft).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listRight).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listLeft).adapter = mLeftAdapter
        findViewById<RecyclerView>(R.id.listRight).adapter = mRightAdapter
        findViewById<SearchView>(R.id.searchViewtool).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false

            // Filtering runs on every keystroke; submit returns false so SearchView keeps its
            // default handling.
            override fun onQueryTextChange(newText: String?): Boolean {
                rightSearchFilter(newText)
                return true
            }

        })

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.twins_list_multi_filter_single, this)

        findViewById<RecyclerView>(R.id.listLeft).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listRight).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listLeft).adapter = mLeftAdapter
        findViewById<RecyclerView>(R.id.listRight).adapter = mRightAdapter
        findViewById<SearchView>(R.id.searchViewtool).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String?): Boolean {
                rightSearchFilter(newText)
                return true
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.twins_list_multi_filter_single, this)

        findViewById<RecyclerView>(R.id.listLeft).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listRight).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listLeft).adapter = mLeftAdapter
        findViewById<RecyclerView>(R.id.listRight).adapter = mRightAdapter
        findViewById<SearchView>(R.id.searchViewtool).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String?): Boolean {
                rightSearchFilter(newText)
                return true
            }

        })
    }

    /**
     * Submits the value list of the selected left key and toggles between the empty image and the
     * search bar; with no left selection it does nothing.
     */
    internal fun updateRightList() {
        if (mSelectLeftItem != null) {
            val data = mListData[mSelectLeftItem!!]
            mRightAdapter.submitList(data)

            // The empty image wins when the key has no entry, has an empty list, or
            // mRightEmptyView returns true; otherwise the search bar is shown instead.
            if (data == null || data.isEmpty() || mRightEmptyView?.invoke(
                    mSelectLeftItem!!,
                    data
                ) == true
            ) {
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layoutSearch).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layoutSearch).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 传入字符串，左右联动单选的默认选项
     * label使用mLeftSelectCondition和mReightSelectCondition进行标签获取
     */
    fun setSelectData(leftSelect: String, rightSelect: String) {
        // Every key is visited, so when several keys match, the last one in HashMap order stays
        // selected. mSelectRight is cleared only when a right item also matches, so a match on the
        // left alone keeps the earlier pair.
        for ((k, v) in this.mListData) {
            if (leftSelect == this.mLeftSelectCondition?.invoke(k)) {
                this.mSelectLeftItem = k
                this.mLeftAdapter.notifyDataSetChanged()
                updateRightList()
                for (right in v) {
                    if (rightSelect == this.mReightSelectCondition?.invoke(right as TR)) {

                        this.mSelectRight.clear()
                        this.mSelectRightItem = right
                        this.mSelectRight[mSelectLeftItem!!] = right
                        this.mRightAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 直接传入右值，查找左值，并定位选中
     */
    fun setSelectData(rightSelect: String) {
        // Scans every value under every key; each match overwrites the selection, leaving the last
        // match in iteration order. Neither overload calls mObserver.
        for ((k, v) in this.mListData) {
            for (right in v) {
                if (rightSelect == this.mReightSelectCondition?.invoke(right as TR)) {
                    this.mSelectRight.clear()
                    this.mSelectRightItem = right
                    this.mSelectLeftItem = k
                    this.mSelectRight[mSelectLeftItem!!] = right
                    this.mLeftAdapter.notifyDataSetChanged()
                    updateRightList()
                    this.mRightAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun submitData(data: HashMap<TL, ArrayList<TR>>) {
        // putAll merges: keys already present get the new list, and keys absent from data stay.
        mListData.putAll(data)
        val leftData = ArrayList<TL?>()
        leftData.addAll(mListData.keys)

        if (leftData.isNotEmpty()) {
            // Index 0 is whichever key the HashMap iterates first, not the first key added. This
            // resets the left selection on every call.
            mSelectLeftItem = leftData[0]
            updateRightList()
        }


        mLeftAdapter.submitList(leftData)
    }

    override fun getContentView() = this

    // 按标签过滤当前左项下的右列表，空白时显示全部
    internal fun rightSearchFilter(newText: String?) {
        if (mSelectLeftItem != null) {
            val data = mListData[mSelectLeftItem!!]
            // Blank text, including spaces only, restores the full list for the current key.
            if (newText.isNullOrBlank()) {
                mRightAdapter.submitList(data)
            } else {
                val result = ArrayList<TR?>()
                // The match is a case-sensitive substring test: with labels "Apple" and "Grape",
                // the query "ap" keeps only "Grape". Without a label callback nothing matches, so
                // the list goes empty.
                data?.filterTo(result) {
                    mGetRightItemLabel?.invoke(it as TR)?.contains(newText!!) == true
                }
                mRightAdapter.submitList(result)
            }
        }
    }

    override fun isFullScreen() = false

    override fun isTabSelected() = true

    override var onFilterFinished: (() -> Unit)? = null

    /**
     * Collects callbacks and data, then build copies them into a new filter made with the
     * single-argument constructor.
     */
    class Builder<TL, TR>(val context: Context) {
        private var onGetLeftItemLabel: ((TL) -> String)? = null
        private var onGetRightItemLabel: ((TR) -> String)? = null

        private var rightEmptyView: ((TL, List<TR?>) -> Boolean)? = null

        private var listData: HashMap<TL, ArrayList<TR>>? = null

        private var leftSelectCondition: ((TL) -> String)? = null
        private var rightSelectCondition: ((TR) -> String)? = null
        private var observer: ((HashMap<TL, TR?>) -> Unit)? = null


        fun setOnGetLeftItemLabel(cb: ((TL) -> String)?): Builder<TL, TR> {
            onGetLeftItemLabel = cb
            return this
        }

        fun setOnGetRightItemLabel(cb: ((TR) -> String)?): Builder<TL, TR> {
            onGetRightItemLabel = cb
            return this
        }

        fun data(maps: HashMap<TL, ArrayList<TR>>): Builder<TL, TR> {
            this.listData = maps
            return this
        }

        fun subscribe(observer: (HashMap<TL, TR?>) -> Unit): Builder<TL, TR> {
            this.observer = observer
            return this
        }

        fun rightEmptyView(rightEmptyView: (TL, List<TR?>) -> Boolean): Builder<TL, TR> {
            this.rightEmptyView = rightEmptyView
            return this
        }

        fun leftItemSelect(leftSelectCondition: (TL) -> String): Builder<TL, TR> {
            this.leftSelectCondition = leftSelectCondition
            return this
        }

        fun rightItemSelect(rightSelectCondition: (TR) -> String): Builder<TL, TR> {
            this.rightSelectCondition = rightSelectCondition
            return this
        }

        fun build(): TwinsListSingleFilter<TL, TR> {
            val filter = TwinsListSingleFilter<TL, TR>(context)
            filter.mGetLeftItemLabel = onGetLeftItemLabel
            filter.mGetRightItemLabel = onGetRightItemLabel
            // This is set before submitData because submitData's updateRightList already calls it
            // to choose the empty view.
            filter.mRightEmptyView = rightEmptyView

            listData?.let {
                // putAll copies the entries into the filter's own map, but the value lists stay
                // shared with the builder's map.
                filter.submitData(it)
            }

            //单选的约束
            filter.mLeftSelectCondition = leftSelectCondition
            // The conditions are assigned after submitData, so setSelectData can match only once
            // build has returned.
            filter.mReightSelectCondition = rightSelectCondition
            filter.mObserver = observer

            return filter
        }
    }
}
