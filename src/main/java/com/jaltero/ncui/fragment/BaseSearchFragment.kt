/*
 * Shows search-history tags in a flow layout above a paged list, and hands every data and search
 * action to a host found in onAttach: the activity or, failing that, the parent fragment
 * implementing OnSearchFragmentListener. onActivityCreated loads the host's tags into
 * mHistoryTags, makes tag taps call onSearch, installs the host's list adapter and routes refresh
 * and load-more back to the host. After that the host drives the screen through the public
 * show/hide and refreshing methods, each of which returns quietly once the view is gone.
 * mHistoryTags, the list given to the tag adapter, is always changed in place and followed by
 * notifyDataChanged.
 */
package com.jaltero.ncui.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.holderpage.EmptyPage
import com.jaltero.ncui.list.NCListView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class BaseSearchFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
            BaseSearchFragment().apply {
            }
    }

    /**
     * Every callback receives this fragment, so one host can tell several search fragments apart.
     */
    interface OnSearchFragmentListener {
        fun getHistoryTags(fragment:BaseSearchFragment):List<String>
        fun clearHistoryTags(fragment:BaseSearchFragment)
        fun getListAdapter(fragment:BaseSearchFragment): RecyclerView.Adapter<*>
        fun onSearch(fragment:BaseSearchFragment, search: String)
        fun onRefresh(fragment:BaseSearchFragment)
        fun onLoadMore(fragment:BaseSearchFragment,page: Int)
    }

    /**
     * Assigned in onViewCreated; reading bottomViews before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBottomViews: Views
    val bottomViews get () = mBottomViews

    /**
     * Set in onAttach, so every later lifecycle method can use it.
     */
    private lateinit var mListener: OnSearchFragmentListener
    private val mHistoryTags = mutableListOf<String>()

    /**
     * Builds one TextView per tag; context!! requires the fragment to be attached whenever the
     * layout asks for a view.
     */
    private val mTagAdapter =
        object : TagAdapter<String>(mHistoryTags) {
            override fun getView(
                parent: FlowLayout,
                position: Int,
                t: String
            ): View {
                return TextView(context!!).apply {
                    val padH = this@BaseSearchFragment.resources.getDimension(R.dimen.dp8).toInt()
                    val padV = this@BaseSearchFragment.resources.getDimension(R.dimen.dp4).toInt()
                    setPadding(padH, padV, padH, padV)
                    setTextColor(0xff000000.toInt())
                    textSize = 12F
                    setBackgroundColor(0xfff5f5f5.toInt())
                    text = t
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBottomViews =
            Views(
                view.findViewById(R.id.bottomBar),
                view.findViewById(R.id.bottomTextView),
                view.findViewById(R.id.completeBtn)
            )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so it wins if both it and the parent fragment implement
        // the interface; with neither, attaching fails with the exception.
        mListener = if (context is OnSearchFragmentListener) {
            context
        }else if (parentFragment != null && parentFragment is OnSearchFragmentListener){
            parentFragment as OnSearchFragmentListener
        }else{
            throw RuntimeException("Activity or parent fragment must implement OnSearchFragmentListener")
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Clearing first means a repeated call replaces the tags instead of appending duplicates.
        mHistoryTags.clear()
        mHistoryTags.addAll(mListener.getHistoryTags(this))

        view!!.findViewById<TagFlowLayout>(R.id.tagsLayout).adapter = mTagAdapter

        view!!.findViewById<TagFlowLayout>(R.id.tagsLayout)
            .setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(
                    view: View,
                    position: Int,
                    parent: FlowLayout
                ): Boolean {
                    // position indexes mHistoryTags, the same list the adapter draws from, so the
                    // tapped text is the one searched.
                    mListener.onSearch(this@BaseSearchFragment, mHistoryTags[position])
                    hideSearchHistory()
                    return true
                }

            })

        // Needed after refilling the list so the layout redraws with the loaded tags.
        mTagAdapter.notifyDataChanged()

        view!!.findViewById<NCListView>(R.id.ncListView).adapter =
            mListener.getListAdapter(this)
        // The list's refresh and load-more events are passed straight to the host, together with
        // the page number it reports.
        view!!.findViewById<NCListView>(R.id.ncListView)
            .setOnRefresh { mListener.onRefresh(this) }
            .setOnLoadData { page -> mListener.onLoadMore(this, page) }

        view!!.findViewById<ImageButton>(R.id.btnClear)
            .setOnClickListener {
                // The host clears its stored history first, then the local copy is emptied and the
                // tags redrawn.
                mListener.clearHistoryTags(this)
                mHistoryTags.clear()
                mTagAdapter.notifyDataChanged()
            }
    }


    /**
     * noMoreData picks which end call the list gets; with no view, as when a host reply arrives
     * after the view is destroyed, nothing happens.
     */
    fun endRefreshing(noMoreData: Boolean) {
        if (view == null) return
        if (noMoreData)
            view!!.findViewById<NCListView>(R.id.ncListView).endRefreshingWithNoMoreData()
        else
            view!!.findViewById<NCListView>(R.id.ncListView).endRefreshing()
    }

    fun beginRefreshing() {
        if (view == null) return
        view!!.findViewById<NCListView>(R.id.ncListView).beginRefreshing()
    }

    /**
     * Without a view this answers true; otherwise page 0 counts as the first page.
     */
    fun isFirstPage(): Boolean {
        if (view == null) return true
        return view!!.findViewById<NCListView>(R.id.ncListView).page == 0
    }

    fun hideEmptyPage() {
        if (view == null) return
        view!!.findViewById<EmptyPage>(R.id.emptyView)
            .apply {
                visibility = View.GONE
            }
    }

    fun showEmptyPage() {
        if (view == null) return
        view!!.findViewById<EmptyPage>(R.id.emptyView)
            .apply {
                visibility = View.VISIBLE
            }
    }

    fun hideSearchHistory() {
        if (view == null) return
        view!!.findViewById<RelativeLayout>(R.id.searchHistoryView)
            .apply {
                visibility = View.GONE
            }
    }

    fun showSearchHistory() {
        if (view == null) return
        view!!.findViewById<RelativeLayout>(R.id.searchHistoryView)
            .apply {
                visibility = View.VISIBLE
            }
    }

    /**
     * Holds the bottom bar, its text and its button so the host can reach them through
     * bottomViews.
     */
    data class Views(
        val bar: View,
        val bottomText: TextView,
        val bottomBtn: Button
    )
}
