/*
 * Drives a two-tab filter bar: tab 0 picks one item type and tab 1 picks attribute values from a
 * two-column list. Both filters are built lazily and write into one shared FilterResult. After any
 * change they refresh the adapter and pass that same result object to the observer registered
 * through subscribe. Tab titles are worked out again from each filter's current selection. Setting
 * attributesData pushes new data into the attribute filter.
 */
package com.minovia.nccomponents.materials.adapter

import android.content.Context

import com.minovia.nccomponents.materials.model.CPAttributeParam
import com.minovia.nccomponents.materials.model.MaterialAttributesModel
import com.jaltero.ncui.tabfilter.SimpleSingleSelectFilter
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterContent
import com.jaltero.ncui.tabfilter.TwinsListFilter

@Suppress("PrivatePropertyName")
class MaterialTabFilterAdapter constructor(context: Context) : TabFilterAdapter() {
    val TYPE_PRODUCT = 1
    val TYPE_HALF_PRODUCT = 2
    val TYPE_MATERIAL = 3

    internal val mFilterResult = FilterResult()

    var attributesData: HashMap<MaterialAttributesModel, List<String>>? = null
        set(value) {
            field = value
            // Reading mAttrsFilter here builds the filter if needed. The field is assigned first,
            // so a fresh builder already reads the new map. Null leaves the filter's data
            // unchanged.
            value?.run { mAttrsFilter.submitData(this) }
        }

    private val mTypeFilter: SimpleSingleSelectFilter<String> by lazy {
        SimpleSingleSelectFilter.Builder<String>(context)
            .setOnGetItemLabel { it }.data(
                mutableListOf("全部", "产品", "半成品", "原料")
            ).subscribe { _, i ->
                when (i) {
                    // Index 0 clears the type. Indexes 1 to 3 follow the label order, so the third
                    // label gives TYPE_HALF_PRODUCT.
                    0 -> mFilterResult.type = null
                    1 -> mFilterResult.type = TYPE_PRODUCT
                    2 -> mFilterResult.type = TYPE_HALF_PRODUCT
                    3 -> mFilterResult.type = TYPE_MATERIAL
                }
                notifyDataSetChanged()
                // The result also keeps the last attribute selection, because each filter updates
                // only its own field.
                mObserver?.invoke(mFilterResult)
            }.build()
    }

    private val mAttrsFilter: TwinsListFilter<MaterialAttributesModel, String> by lazy {
        TwinsListFilter.Builder<MaterialAttributesModel, String>(context)
            .setOnGetLeftItemLabel {
                it.name ?: ""
            }
            .setOnGetRightItemLabel {
                it
            }
            .data(attributesData ?: hashMapOf())
            .subscribe { selectAttrs ->
                val list = arrayListOf<CPAttributeParam>()
                // Each selected attribute becomes one param with its specId and its chosen values.
                // The new list replaces any earlier attrs.
                selectAttrs.keys.forEach { key ->
                    CPAttributeParam(key.specId, selectAttrs[key])
                        .run {
                            list.add(this)
                        }
                }
                mFilterResult.attrs = list
                notifyDataSetChanged()
                mObserver?.invoke(mFilterResult)
            }.build()
    }

    /**
     * Null until subscribe is called. Earlier selections still update mFilterResult, but no
     * callback runs.
     */
    internal var mObserver: ((FilterResult) -> Unit)? = null

    @kotlin.Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun subscribe(observer: (FilterResult) -> Unit): MaterialTabFilterAdapter {
        this.mObserver = observer
        return this
    }

    override fun getFilterContent(position: Int): TabFilterContent {
        return when (position) {
            // Every position other than 0 maps to the attribute filter, which matches getCount
            // returning 2.
            0 -> mTypeFilter
            else -> mAttrsFilter
        }
    }

    override fun getTitle(position: Int): String {
        return when (position) {
            // Index 0 keeps the default title. Other indexes show the selected label, or the
            // default when currentSelect is null.
            0 -> when (mTypeFilter.currentIndex) {
                0 -> "属性"
                else -> mTypeFilter.currentSelect ?: "属性"
            }
            else -> mAttrsFilter.selectItems().run {
                // Values are flattened across all attributes. One value in total shows that value.
                // Two or more show the multi-select title, and so does a set of keys that all have
                // empty value lists.
                if (isNotEmpty()) {
                    val list = arrayListOf<String>()
                    this.keys.forEach {
                        get(it)?.forEach { item -> list.add(item) }
                    }
                    if (list.size == 1) list[0] else "规格(多选)"
                } else {
                    "规格"
                }
            }
        }
    }

    override fun getCount(): Int {
        return 2
    }

    class FilterResult constructor(var type: Int? = null, var attrs: List<CPAttributeParam>? = null)
}
