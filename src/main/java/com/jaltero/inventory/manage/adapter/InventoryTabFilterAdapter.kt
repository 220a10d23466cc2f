/*
 * Supplies a four-tab filter bar for inventory lists: warehouse and location, category, attribute,
 * and a final tab. Each tab's filter is built lazily, and the data setters push new lists into
 * them. The category and attribute filters write each selection into one shared FilterResult, pass
 * it to the single observer registered through subscribe, and then call notifyDataSetChanged.
 * getTitle builds each tab's label from that same FilterResult, so the titles follow the latest
 * recorded selection.
 */
package com.jaltero.inventory.manage.adapter

import android.content.Context
import com.jaltero.inventory.manage.model.CategoryInfo
import com.jaltero.inventory.manage.model.MaterialAttributeModel
import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.ncui.tabfilter.MoreFilter
import com.jaltero.ncui.tabfilter.SimpleMultiSelectFilter
import com.jaltero.ncui.tabfilter.TabFilterAdapter
import com.jaltero.ncui.tabfilter.TabFilterContent
import com.jaltero.ncui.tabfilter.TwinsListFilter

class InventoryTabFilterAdapter(val context: Context) : TabFilterAdapter() {

    internal val MATERIAL_TYPE_ALIAS = listOf("products", "semi_products", "materials")

    /**
     * One mutable result shared by the filter callbacks. Each callback overwrites only its own
     * field, so selections made in other tabs persist across callbacks.
     */
    internal val mFilterResult = FilterResult()

    /**
     * Only one observer is held, and a second subscribe call replaces the first. While it is null,
     * selections are still recorded in mFilterResult.
     */
    internal var mObserver: ((FilterResult) -> Unit)? = null

    var warehouseData: HashMap<Warehouse, List<WarehouseLocation>>? = null
        set(value) {
            field = value
            // A null assignment clears the field but leaves the filter's current items as they
            // are.
            if (value != null) {
                mInventoryFilter.submitData(value)
            }
        }

    private val mInventoryFilter: TwinsListFilter<Warehouse, WarehouseLocation> by lazy(
        InventoryTabFilterAdapterMInventoryFilterClosure2(this)
    )

    private val mCategoryFilter: SimpleMultiSelectFilter<CategoryInfo> by lazy {
        SimpleMultiSelectFilter.Builder<CategoryInfo>(context).apply {
            setOnGetItemLabel { it.name }
            data(categoryData ?: listOf())
            // The category selection is replaced wholesale by the picked items before the observer
            // runs, so it sees the new list. The second callback argument is ignored.
            subscribe { selectItems, _ ->
                mFilterResult.category = selectItems
                mObserver?.invoke(mFilterResult)
                notifyDataSetChanged()
            }
        }.build()
    }

    var categoryData: List<CategoryInfo>? = null
        set(value) {
            // The field is assigned before the filter is touched. If this access is the first one,
            // the lazy builder therefore already reads the new list.
            field = value
            if (value != null) {
                mCategoryFilter.setData(value)
            }
        }

    var attributeData: HashMap<MaterialAttributeModel, List<String>>? = null
        set(value) {
            field = value
            if (value != null) {
                mAttributesFilter.submitData(value)
            }
        }

    private val mAttributesFilter: TwinsListFilter<MaterialAttributeModel, String> by lazy {
        TwinsListFilter.Builder<MaterialAttributeModel, String>(context).apply {
            setOnGetLeftItemLabel { it.name ?: "" }
            setOnGetRightItemLabel { it }
            data(attributeData ?: hashMapOf())
            subscribe { selectAttrs ->
                mFilterResult.attributes = selectAttrs
                mObserver?.invoke(mFilterResult)
                notifyDataSetChanged()
            }
        }.build()
    }

    private val mMoreFilter: MoreFilter by lazy(
        InventoryTabFilterAdapterMMoreFilterClosure2(this)
    )

    fun subscribe(observer: (FilterResult) -> Unit): InventoryTabFilterAdapter {
        mObserver = observer
        return this
    }

    /**
     * Must stay in step with getFilterContent and getTitle. They handle positions 0 to 2 and send
     * every other position to the final tab.
     */
    override fun getCount(): Int = 4

    override fun getFilterContent(position: Int): TabFilterContent {
        return when (position) {
            0 -> mInventoryFilter
            1 -> mCategoryFilter
            2 -> mAttributesFilter
            else -> mMoreFilter
        }
    }

    override fun getTitle(position: Int): String {
        when (position) {
            0 -> {
                mFilterResult.warehouse?.also {
                    if (it.isEmpty()) return "选择仓库"
                    // More than one warehouse shows the multi-select label; otherwise the single
                    // entry decides. For example, {A -> [L1, L2]} gives the multi-select label and
                    // {A -> []} gives A's name. {A -> [L1]} gives L1's name, unless L1's id is
                    // -1L, in which case A's name is used.
                    return if (it.size > 1) {
                        "多选"
                    } else {
                        var title: String = "选择仓库"
                        it.forEach { s ->
                            val hd = it[s.key]
                            if (hd.isNullOrEmpty()) {
                                title = s.key.name
                            } else {
                                title = if (hd.size > 1) {
                                    "多选"
                                } else {
                                    if (hd[0].id == -1L) s.key.name else hd[0].name
                                }
                            }
                        }
                        title
                    }
                }
                // Reached when no warehouse selection has been recorded.
                return "选择仓库"
            }
            1 -> {
                mFilterResult.category?.also {
                    if (it.isEmpty()) return "产品分类"
                    // A single category shows its own name, and an empty list restores the default
                    // title.
                    return if (it.size > 1) "多选" else it[0].name
                }
                return "产品分类"
            }
            2 -> {
                mFilterResult.attributes?.also { at ->
                    if (at.isEmpty()) return "产品规格"
                    return if (at.size > 1) {
                        "多选"
                    } else {
                        var result: String = "产品规格"
                        at.keys.forEach { k ->
                            val v = at[k]
                            // With one attribute, an empty value list shows the attribute name, or
                            // the default title if that name is null. One value shows that value,
                            // and several show the multi-select label.
                            result = if (v.isNullOrEmpty()) {
                                k.name ?: "产品规格"
                            } else {
                                if (v.size > 1) "多选" else v[0]
                            }
                        }
                        result
                    }
                }
                return "产品规格"
            }
            else -> return "更多"
        }
    }

    class FilterResult(
            var warehouse: HashMap<Warehouse, List<WarehouseLocation>>? = null,
            var state: Int? = null,
            var attributes: HashMap<MaterialAttributeModel, List<String>>? = null,
            var category: List<CategoryInfo>? = null,
            var isOverStock: Boolean = false,
            var type: String? = null
    )
}
