/*
 * Shows an order search screen: a search box on top, a list of previously used search terms shown
 * as tags, and an order list fragment that shows the results. Submitting a non-blank query or
 * tapping a tag passes the term to the fragment and swaps the tag area for the result container.
 * Clearing the box swaps them back. Submitted terms are saved to preferences and appended to an
 * in-memory list that the tag adapter reads from, so the tags update without reloading
 * preferences.
 */
package com.jaltero.modules.order

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.SearchView
import android.view.View
import android.widget.TextView

import com.jaltero.BaseActivity
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.newcore.R
import com.jaltero.preferences.SearchHistoryPreferences
import com.jaltero.util.AppUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_order_search.*

class OrderSearchActivity : BaseActivity() {

  //直接创建的空的订单列表界面
  private val orderListFragment by lazy {
    // Created once on first access, so the instance committed in onCreate is the same one every
    // later search call reaches.
    OrderListFragment()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_order_search)
    setSupportActionBar(toolbar15)
    supportActionBar!!.title = "搜索订单"
    toolbar15.setNavigationOnClickListener { finish() }

    //查询结果显示的订单列表
    supportFragmentManager.beginTransaction().replace(R.id.container, orderListFragment)
      .commitNow()

    //输入查询条件
    search_view.setIconifiedByDefault(true)
    // Expands the search view straight away instead of leaving it collapsed to an icon.
    search_view.onActionViewExpanded()
    search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
        if (!query.isNullOrBlank()) {
          
          // Blank or null queries skip this block entirely, so only real terms are searched, saved
          // and shown as tags.
          orderListFragment.search(query)

          //保存在前查询条件
          SearchHistoryPreferences.addOrderSearchKeys(this@OrderSearchActivity, query!!)

          // 显示查询结果
          container.visibility = View.VISIBLE
          tags_layout.visibility = View.GONE
          
          // 更新缓存的历史搜索数据
          historySearchList.add(query)
          // The adapter was built on this same list object, so notifying it is enough to redraw
          // the tags with the new term.
          historyTagsAdapter.notifyDataChanged()
        }
        AppUtil.hideKeyboard(this@OrderSearchActivity, search_view)
        // Returning true marks the submit as handled, so SearchView does no further default
        // handling of it.
        return true
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        // Only an empty or whitespace-only box brings the history tags back; typing text leaves
        // the current view as it is.
        if (newText.isNullOrBlank()) {
          container.visibility = View.GONE
          tags_layout.visibility = View.VISIBLE
        }
        return false
      }
    })

    //提示信息
    if (SystemConfigHelper.inputCustomerOrderNumber){
      search_view.queryHint= "搜索订单号、客户订单号"
    }else{
      search_view.queryHint ="搜索订单号"
    }

    //标签中显示的历史查询条件
    tags_flow.adapter = historyTagsAdapter
    tags_flow.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
      override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        container.visibility = View.VISIBLE
        tags_layout.visibility = View.GONE
        // Passing false fills the box without firing onQueryTextSubmit, so tapping a tag searches
        // again but does not save the term a second time.
        search_view.setQuery(historySearchList[position], false)
        orderListFragment.search(historySearchList[position])
        return true
      }
    })

    // Fills the tags from saved preferences once the adapter is attached; clearing first replaces
    // the list's contents without replacing the list object the adapter holds.
    historySearchList.clear()
    historySearchList.addAll(SearchHistoryPreferences.getOrderSearchKeys(this))
    historyTagsAdapter.notifyDataChanged()
  }

  //输入框查询过的历史条件缓存
  private var historySearchList: ArrayList<String> = ArrayList()
  // Initialized during construction after historySearchList, so it wraps that exact list;
  // reassigning historySearchList would cut the adapter off from later changes.
  private val historyTagsAdapter = object : TagAdapter<String>(historySearchList) {
    override fun getView(parent: FlowLayout, position: Int, t: String): View {
      //每个元素是textview
      val textView = TextView(this@OrderSearchActivity)
      textView.textSize = 14f
      textView.setTextColor(ContextCompat.getColor(this@OrderSearchActivity, R.color.primary_text))
      textView.setBackgroundResource(R.drawable.tag_bg_selector)

      // getDimension returns pixels as a float; toInt drops any fraction before it is used as
      // padding.
      val padding16px = resources.getDimension(R.dimen.margin_16).toInt()
      val padding6px = resources.getDimension(R.dimen.margin_6).toInt()
      textView.setPadding(padding16px, padding6px, padding16px, padding6px)
      textView.text = t
      return textView
    }

  }
}
