/*
 * Supplies three tab filters for a materials list (status, type and attribute specs) and folds
 * every selection into one shared FilterResult. Each filter is built lazily. Its callback maps the
 * chosen index or selected items onto a FilterResult field, calls notifyDataSetChanged so the tab
 * titles refresh, then passes that same FilterResult to the observer set through subscribe.
 * Attribute data reaches the twin-list filter by assigning attributesData.
 */
package com.minovia.materials.ui.adapter

import android.content.Context

import com.minovia.materials.MaterialType
import com.minovia.materials.model.MaterialAttribute
import com.minovia.materials.model.STATUS_DISABLE
import com.minovia.materials.model.STATUS_ENABLE
import com.minovia.materials.model.TYPE_HALF_PRODUCT
import com.minovia.materials.model.TYPE_MATERIAL
import com.minovia.materials.model.TYPE_PRODUCT
import com.minovia.materials.model.TYPE_PRODUCTION_MATERIAL
import com.minovia.materials.parambean.AttributeParam
import com.jaltero.ncui.tabfilter.SimpleSingleSelectFilter
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterContent
import com.jaltero.ncui.tabfilter.TwinsListFilter

import java.util.HashMap

class MTMaterialTabFilterAdapter(context: Context) : TabFilterAdapter() {
  private val mStatusFilter by lazy {
    // The three labels line up with the when branches below: index 0 clears the status, and
    // indices 1 and 2 set the enable and disable constants.
    SimpleSingleSelectFilter.Builder<String>(context)
      .setOnGetItemLabel { it }
      .data(mutableListOf("全部", "启用", "禁用"))
      .setInitialIndex(1)
      .subscribe {s, i ->
        when (i) {
          0-> {
            mFilterResult.status = null
          }
          1-> {
            mFilterResult.status = STATUS_ENABLE
          }
          2-> {
            mFilterResult.status = STATUS_DISABLE
          }
        }
        notifyDataSetChanged()
        mObserver?.let { it(mFilterResult) }

      }
      .build()
  }

  private val mTypeFilter by lazy {
    SimpleSingleSelectFilter.Builder<String>(context)
      .setOnGetItemLabel { it }
      .data(MaterialType)
      .subscribe {s, i ->
        when (i) {
          0-> {
            mFilterResult.type = null
          }
          1-> {
            mFilterResult.type = TYPE_PRODUCT
          }
          2-> {
            mFilterResult.type = TYPE_HALF_PRODUCT
          }
          3-> {
            mFilterResult.type = TYPE_MATERIAL
          }
          4-> {
            mFilterResult.type = TYPE_PRODUCTION_MATERIAL
          }
        }
        notifyDataSetChanged()
        mObserver?.let { it(mFilterResult) }
      }
      .build()
  }

  var attributesData: HashMap<MaterialAttribute, List<String>>? = null
    set(value) {
      field = value
      // A null assignment leaves the filter's existing data in place. Reading mAttrsFilter here
      // may build it first, and its initial data then comes from the field just set.
      if (value != null) {
        mAttrsFilter.submitData(value)
      }
    }
  private val mAttrsFilter by lazy {
    TwinsListFilter.Builder<MaterialAttribute, String>(context)
      .setOnGetLeftItemLabel { it.name ?: "" }
      .setOnGetRightItemLabel { it }
      .data(attributesData ?: HashMap<MaterialAttribute, List<String>>())
      .subscribe {
        val list = mutableListOf<AttributeParam>()
        // Each selected attribute becomes one AttributeParam of its specId and chosen values, so
        // two selected attributes give a two-entry list.
        it.keys.forEach {key ->
          list.add(AttributeParam(key.specId, it[key]))
        }
        mFilterResult.attrs = list
        notifyDataSetChanged()
        mObserver?.let {
          it(mFilterResult)
        }
      }
      .build()
  }

  internal var mObserver:((FilterResult)->Unit)? = null
  /**
   * One mutable instance, shared by all three filters and handed to the observer on every change,
   * so the observer sees the combined selections.
   */
  internal val mFilterResult = FilterResult()

  fun subscribe(observer: (FilterResult) -> Unit): MTMaterialTabFilterAdapter {
    this.mObserver = observer
    return this
  }

  class FilterResult (
    var status: Int? = null,
    var type: Int? = null,
    var attrs: List<AttributeParam>? = null
  )

  override fun getFilterContent(position: Int): TabFilterContent? {
    /**
     * Any position other than 0 or 1 returns the attribute filter.
     */
    return when(position) {
      0-> {mStatusFilter}
      1-> {mTypeFilter}
      else->{mAttrsFilter}
    }
  }

  override fun getTitle(position: Int): String {
    return when(position) {
      0-> {
        // Index 0 is the catch-all option, so the tab keeps its default label; otherwise it shows
        // the selected label.
        if(mStatusFilter.currentIndex==0) "状态" else mStatusFilter.currentSelect as? String ?: "状态"
      }
      1-> {
        if(mTypeFilter.currentIndex==0) "属性" else mTypeFilter.currentSelect as? String ?: "属性"
      }
      2-> {
        val selectAttrs = mAttrsFilter.selectItems()
        if (selectAttrs.isNotEmpty()) {
          val l = mutableListOf<String>()
          selectAttrs.keys.forEach {
            selectAttrs[it]?.forEach { s-> l.add(s)}
          }
          // Values are counted across all attributes. A single value becomes the title, while two
          // or more show the multi-select label.
          if (l.size==1){
            l[0]
          } else {
            "规格(多选)"
          }
        } else "规格"
      }
      else-> ""
    }
  }

  override fun getCount(): Int {
    // Matches the three positions, 0 to 2, handled in getTitle.
    return 3
  }
}
