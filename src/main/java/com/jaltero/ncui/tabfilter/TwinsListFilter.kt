/*
 * Builds a two-column filter view: a left list of keys and a right list of the values mapped to
 * the selected key, with a search box that narrows the right list by label. Data enters through
 * submitData, called directly or by Builder.build. submitData merges the data into mListData,
 * selects a first key and calls updateRightData to fill the right adapter and toggle the search
 * and select-all controls. mSelectLeftItem and mSelectRightItems hold the selection state that the
 * button handlers, isTabSelected and selectItems read. The label and observer callbacks must be
 * set before submitData runs, which is the order build keeps.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.ncui.utils.ncHideKeyboard

/**
 * 双栏表单
 */
open class TwinsListFilter<TL, TR> : FrameLayout, TabFilterContent {
  override var onFilterFinished: (() -> Unit)? = null

  /**
   * Key whose values the right list shows; while it is null, updateRightData and rightSearchFilter
   * do nothing.
   */
  internal var mSelectLeftItem: TL? = null

  internal var mGetLeftItemLabel: ((TL) -> String)? = null
  /**
   * rightSearchFilter matches against this label, so with no right-label callback every non-blank
   * query yields an empty right list.
   */
  internal var mGetRightItemLabel: ((TR) -> String)? = null
  /**
   * All submitted data; submitData merges into it with putAll, so a repeated key gets its value
   * list replaced while other keys stay.
   */
  internal var mListData: HashMap<TL, List<TR>> = HashMap<TL, List<TR>>()
  /**
   * Chosen right items grouped by left key; the clear button empties it, and any entry, even an
   * empty list, makes isTabSelected return true.
   */
  internal var mSelectRightItems: HashMap<TL, List<TR>> = HashMap()
  /**
   * Set by build only after the initial submitData has run.
   */
  internal var mObserver: ((HashMap<TL, List<TR>>) -> Unit)? = null

  internal var mLeftSingleMode: (() -> Boolean)? = null
  /**
   * Returning true means the noWarehouseLocation image replaces the search and select-all controls
   * for that key and its list; see updateRightData for each case.
   */
  internal var mRightViewObserver: ((TL, List<TR>) -> Boolean)? = null

  /**
   * Created lazily on first access, which is the adapter assignment in the constructor.
   */
  internal val mLeftAdapter: SimpleAdapter<TL> by lazy(TwinsListFilterMLeftAdapterClosure2(this))

  /**
   * Property initializers run before any constructor body, so this adapter exists when the
   * constructor attaches it.
   */
  open val mRightAdapter = SimpleAdapter<TR>(
      R.layout.item_twins_right_list,
      TwinsListFilterMRightAdapterClosure(this),
      TwinsListFilterMRightAdapterClosure2
  )

  /**
   * All three constructors run the same setup, so a change to one must be repeated in the other
   * two.
   */
  constructor(context: Context) : super(context) {
    LayoutInflater.from(context).inflate(R.layout.twins_list_multi_filter, this)
    findViewById<RecyclerView>(R.id.listLeft).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(R.id.listLeft)
        .addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.divider)
            .sizeResId(R.dimen.divider)
            .build())
    findViewById<RecyclerView>(R.id.listRight).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(R.id.listRight)
        .addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.divider)
            .sizeResId(R.dimen.divider)
            .build())
    findViewById<RecyclerView>(R.id.listLeft).adapter = mLeftAdapter
    findViewById<RecyclerView>(R.id.listRight).adapter = mRightAdapter
    // Opens the search field expanded from the start.
    findViewById<SearchView>(R.id.searchViewtool).onActionViewExpanded()
    findViewById<SearchView>(R.id.searchViewtool).setOnQueryTextListener(object :
        androidx.appcompat.widget.SearchView.OnQueryTextListener {
      // Returning false leaves submit to the default handling; filtering already happens on every
      // text change.
      override fun onQueryTextSubmit(query: String?): Boolean {
        return false
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        rightSearchFilter(newText)
        return true
      }

    })

    // Calls an open hook from the constructor, so a subclass override runs before that subclass's
    // own properties are initialized.
    setBottomBarView(findViewById(R.id.bottomBar))

    findViewById<NCButton>(R.id.btnClear).setOnClickListener {
      // Resets selection only: the right adapter keeps its current list, and notifyDataSetChanged
      // just rebinds both lists so their rows redraw.
      mSelectLeftItem = null
      mSelectRightItems.clear()
      mRightAdapter.notifyDataSetChanged()
      mLeftAdapter.notifyDataSetChanged()
    }
    findViewById<NCButton>(R.id.btnConfirm).setOnClickListener(TwinsListFilterClosure3(this))
    findViewById<NCCheckBox>(R.id.cbSelectAll).setOnCheckedChangeListener(
        TwinsListFilterClosure4(this))
    findViewById<Button>(R.id.btnSelectAll).setOnClickListener(
        TwinsListFilterClosure5(this))

  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.twins_list_multi_filter, this)
    findViewById<RecyclerView>(R.id.listLeft).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(R.id.listLeft)
        .addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.divider)
            .sizeResId(R.dimen.divider)
            .build())
    findViewById<RecyclerView>(R.id.listRight).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(R.id.listRight)
        .addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.divider)
            .sizeResId(R.dimen.divider)
            .build())
    findViewById<RecyclerView>(R.id.listLeft).adapter = mLeftAdapter
    findViewById<RecyclerView>(R.id.listRight).adapter = mRightAdapter
    findViewById<SearchView>(R.id.searchViewtool).onActionViewExpanded()
    findViewById<SearchView>(R.id.searchViewtool).setOnQueryTextListener(object :
        androidx.appcompat.widget.SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
        return false
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        rightSearchFilter(newText)
        return true
      }

    })

    setBottomBarView(findViewById(R.id.bottomBar))

    findViewById<NCButton>(R.id.btnClear).setOnClickListener {
      mSelectLeftItem = null
      mSelectRightItems.clear()
      mRightAdapter.notifyDataSetChanged()
      mLeftAdapter.notifyDataSetChanged()
    }
    findViewById<NCButton>(R.id.btnConfirm).setOnClickListener(TwinsListFilterClosure3(this))
    findViewById<NCCheckBox>(R.id.cbSelectAll).setOnCheckedChangeListener(
        TwinsListFilterClosure4(this))
    findViewById<Button>(R.id.btnSelectAll).setOnClickListener(
        TwinsListFilterClosure5(this))
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
      defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.twins_list_multi_filter, this)
    findViewById<RecyclerView>(R.id.listLeft).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(R.id.listLeft)
        .addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.divider)
            .sizeResId(R.dimen.divider)
            .build())
    findViewById<RecyclerView>(R.id.listRight).layoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(R.id.listRight)
        .addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .colorResId(R.color.divider)
            .sizeResId(R.dimen.divider)
            .build())
    findViewById<RecyclerView>(R.id.listLeft).adapter = mLeftAdapter
    findViewById<RecyclerView>(R.id.listRight).adapter = mRightAdapter
    findViewById<SearchView>(R.id.searchViewtool).onActionViewExpanded()
    findViewById<SearchView>(R.id.searchViewtool).setOnQueryTextListener(object :
        androidx.appcompat.widget.SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
        return false
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        rightSearchFilter(newText)
        return true
      }

    })

    setBottomBarView(findViewById(R.id.bottomBar))

    findViewById<NCButton>(R.id.btnClear).setOnClickListener {
      mSelectLeftItem = null
      mSelectRightItems.clear()
      mRightAdapter.notifyDataSetChanged()
      mLeftAdapter.notifyDataSetChanged()
    }
    findViewById<NCButton>(R.id.btnConfirm).setOnClickListener(TwinsListFilterClosure3(this))
    findViewById<NCCheckBox>(R.id.cbSelectAll).setOnCheckedChangeListener(
        TwinsListFilterClosure4(this))
    findViewById<Button>(R.id.btnSelectAll).setOnClickListener(
        TwinsListFilterClosure5(this))
  }

  override fun getContentView(): TwinsListFilter<TL, TR> = this
  override fun isFullScreen(): Boolean = false

  /**
   * True whenever the map holds any key; for example, {A: []} counts as selected.
   */
  override fun isTabSelected(): Boolean {
    return !mSelectRightItems.isEmpty()
  }

  /**
   * Returns the live map, not a copy, so a caller's changes also affect isTabSelected.
   */
  fun selectItems(): HashMap<TL, List<TR>> {
    return mSelectRightItems
  }

  /**
   * Returns no value; it only disables both lists.
   */
  open fun isRefreshEnable() {
    findViewById<RecyclerView>(R.id.listLeft).isEnabled = false
    findViewById<RecyclerView>(R.id.listRight).isEnabled = false
  }

  /**
   * Only this call's keys go to the left list, though mListData still keeps keys from earlier
   * calls. HashMap order is unspecified, so which key becomes the initial selection is not fixed.
   * putAll must run first because updateRightData reads mListData.
   */
  open fun submitData(data: HashMap<TL, List<TR>>) {
    mListData.putAll(data)
    val left = ArrayList<TL>().apply {
      addAll(data.keys)
    }
    if (left.isNotEmpty()) {
      mSelectLeftItem = left[0]
      updateRightData()
    }
    mLeftAdapter.submitList(left)
    // Hides the soft keyboard after new data is shown.
    ncHideKeyboard(context, this)
  }

  /**
   * Empty hook that receives the bottom bar during construction; subclasses may override it to
   * adjust that bar.
   */
  open fun setBottomBarView(bottomBar: LinearLayout?) {

  }

  /**
   * Shows the selected key's full list, ignoring any text left in the search box. A non-empty list
   * with the observer returning true hides the search and select-all controls and shows the image.
   * A non-empty list otherwise shows the controls and hides the image. A null or empty list hides
   * the controls and shows the image only if the observer returns true.
   */
  open fun updateRightData() {
    if (mSelectLeftItem != null) {
      val dataList: List<TR>? = mListData[mSelectLeftItem!!]
      mRightAdapter.submitList(dataList)
      if ((dataList != null) && dataList.isNotEmpty()) {
        // Without an observer, a non-empty list always gets the controls shown.
        if (mRightViewObserver != null && mRightViewObserver!!.invoke(mSelectLeftItem!!, dataList)) {
          findViewById<RelativeLayout>(R.id.layoutSearch).visibility = GONE
          findViewById<TextView>(R.id.tvSelectAll).visibility = GONE
          findViewById<NCCheckBox>(R.id.cbSelectAll).visibility = GONE
          findViewById<Button>(R.id.btnSelectAll).visibility = GONE
          findViewById<ImageView>(R.id.noWarehouseLocation).visibility = VISIBLE
        } else {
          findViewById<RelativeLayout>(R.id.layoutSearch).visibility = VISIBLE
          findViewById<TextView>(R.id.tvSelectAll).visibility = VISIBLE
          findViewById<NCCheckBox>(R.id.cbSelectAll).visibility = VISIBLE
          findViewById<Button>(R.id.btnSelectAll).visibility = VISIBLE
          findViewById<ImageView>(R.id.noWarehouseLocation).visibility = GONE
        }
      } else {
        findViewById<RelativeLayout>(R.id.layoutSearch).visibility = GONE
        findViewById<TextView>(R.id.tvSelectAll).visibility = GONE
        findViewById<NCCheckBox>(R.id.cbSelectAll).visibility = GONE
        findViewById<Button>(R.id.btnSelectAll).visibility = GONE
        // A key missing from mListData reaches the observer as an empty list.
        findViewById<ImageView>(R.id.noWarehouseLocation).visibility =
            if ((mRightViewObserver != null && mRightViewObserver!!.invoke(mSelectLeftItem!!, dataList
                    ?: ArrayList()))) {
              VISIBLE
            } else {
              GONE
            }
      }
    }
  }

  /**
   * Matching is a case-sensitive substring test on the right label: with the label "Shelf A1", the
   * query "A1" keeps the item and "a1" drops it. A null or blank query restores the key's full
   * list, and items whose label is null never match.
   */
  internal fun rightSearchFilter(search: String?) {
    if (mSelectLeftItem != null) {
      val data = mListData[mSelectLeftItem!!]
      if (search.isNullOrBlank()) {
        mRightAdapter.submitList(data)
      } else {
        val result = ArrayList<TR>()
        data?.forEach {
          val name = mGetRightItemLabel?.invoke(it)
          if (name?.contains(search) == true) {
            result.add(it)
          }
        }
        mRightAdapter.submitList(result)
      }
    }
  }

  @Suppress("unused")
  class Builder<TL, TR>(val context: Context) {
    private var onGetLeftItemLabel: ((TL) -> String)? = null
    private var onGetRightItemLabel: ((TR) -> String)? = null
    private var listData: HashMap<TL, List<TR>>? = null
    private var observer: ((HashMap<TL, List<TR>>) -> Unit)? = null
    private var rightObserver: ((TL, List<TR>) -> Boolean)? = null
    private var leftSingleMode: (() -> Boolean)? = null

    fun setOnGetLeftItemLabel(cb: ((TL) -> String)?): Builder<TL, TR> {
      this.onGetLeftItemLabel = cb
      return this
    }

    fun setOnGetRightItemLabel(cb: ((TR) -> String)?): Builder<TL, TR> {
      this.onGetRightItemLabel = cb
      return this
    }


    fun data(maps: HashMap<TL, List<TR>>): Builder<TL, TR> {
      this.listData = maps
      return this
    }

    fun subscribe(observer: (HashMap<TL, List<TR>>) -> Unit): Builder<TL, TR> {
      this.observer = observer
      return this
    }

    fun rightViewListObserver(observer: (TL, List<TR>) -> Boolean): Builder<TL, TR> {
      this.rightObserver = observer
      return this
    }

    fun leftSingleMode(observer: () -> Boolean): Builder<TL, TR> {
      this.leftSingleMode = observer
      return this
    }

    /**
     * Callbacks are assigned before submitData, so updateRightData can already call the right
     * observer; the subscribe observer is attached only after the initial data loads.
     */
    fun build(): TwinsListFilter<TL, TR> {
      val filter = TwinsListFilter<TL, TR>(context)
      filter.mGetLeftItemLabel = this.onGetLeftItemLabel
      filter.mGetRightItemLabel = this.onGetRightItemLabel
      filter.mRightViewObserver = this.rightObserver
      filter.mLeftSingleMode = this.leftSingleMode
      // Without data, the filter starts with empty lists and no left selection.
      this.listData?.let { filter.submitData(it) }
      filter.mObserver = this.observer
      return filter
    }
  }
}
