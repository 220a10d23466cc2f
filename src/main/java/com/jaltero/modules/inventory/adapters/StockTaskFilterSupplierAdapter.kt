/*
 * Shows a single-choice list of suppliers for the stock-count filter bar and remembers, per filter
 * type key, which supplier was last confirmed. setData loads the list for a type and re-marks the
 * remembered supplier. Row clicks toggle isSelected on the beans, and getSupplier reads the
 * current choice and records it under a key. A choice survives a later setData for the same type
 * only if getSupplier ran in between.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.modules.inventory.entities.StockTaskFilterItemBean
import com.jaltero.newcore.R
import java.util.concurrent.TimeUnit

/**
 * 盘点时的搜索过滤栏中配置供应商的adapter
 */
class StockTaskFilterSupplierAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Its beans' isSelected flags are the live selection, shared by the click handler, setItemData
     * and getSupplier.
     */
    private var mSupplierList: ArrayList<StockTaskFilterItemBean> = ArrayList()
    /**
     * A key mapped to null means getSupplier found nothing selected, so setData then marks nothing
     * for that type.
     */
    private var mSelectedSupplierMap: HashMap<String, StockTaskFilterItemBean?> = HashMap()
    private var mType: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).setItemData(position)
    }

    override fun getItemCount(): Int {
        return mSupplierList.size
    }

    /**
     * 供应商列表数据赋值，并恢复该类型之前选中的供应商
     */
    fun setData(type: String, data: List<StockTaskFilterItemBean>) {
        mType = type
        mSupplierList.clear()
        mSupplierList.addAll(data)
        // Matching is by id: a remembered id of 7 marks the row with id 7 in the new list, and
        // flags already true on incoming beans are left as they are.
        if (mSelectedSupplierMap.containsKey(mType)) {
            val selected = mSelectedSupplierMap[mType]
            selected?.let {
                mSupplierList.forEach { item ->
                    if (item.id == selected.id) item.isSelected = true
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only the beans' flags are cleared; the remembered entry stays until the next getSupplier
     * call overwrites it.
     */
    fun reset(key: String) {
        mSupplierList.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * 获取盘点时配置的供应商（其实只是给出当前选中的值）
     */
    fun getSupplier(key: String): StockTaskFilterItemBean? {
        // The first selected bean is returned. Null results are also stored under key, which is
        // what setData later restores from.
        val bean = mSupplierList.find { it.isSelected == true }
        mSelectedSupplierMap[key] = bean
        return bean
    }

    // 配置供应商
    inner class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_stock_task_filter_supplier, parent, false)) {

        /**
         * The click handler is subscribed once per holder, so it reads the bound position from
         * itemView.tag; throttleFirst drops further clicks within one second of an accepted one.
         */
        init {
            // 单选：点击项切换选中状态，其余项取消选中
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        val tag = itemView.tag
                        if (tag is Int && mSupplierList.size > tag) {
                            for ((index, bean) in mSupplierList.withIndex()) {
                                if (index != tag) {
                                    bean.isSelected = false
                                } else {
                                    // Tapping the already selected row turns it off, leaving
                                    // nothing selected.
                                    bean.isSelected = !bean.isSelected
                                }
                            }
                            notifyDataSetChanged()
                        }
                    }
        }

        fun setItemData(position: Int) {
            val stockTaskFilterSupplierItemBean = mSupplierList[position]
            itemView.findViewById<TextView>(R.id.stock_task_filter_supplier_item_name).text =
                    stockTaskFilterSupplierItemBean.name
            itemView.isSelected = stockTaskFilterSupplierItemBean.isSelected ?: false
            // The tag must be rewritten on every bind because recycled holders keep the same click
            // handler.
            itemView.tag = position
        }

    }

}
