package com.minovia.nccomponents.materials.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minovia.nccomponents.R
import com.minovia.nccomponents.materials.model.CPMaterialCategoryItem
import com.minovia.nccomponents.materials.model.CPMaterialCategoryModel

/**
 * 多级分类：每一级一个标题（一级分类、二级分类…）及其下的分类，点选某一级的分类后回调该级
 */
class MaterialCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A row with a null category is its level's title row. Otherwise the row is one category of
     * that level.
     */
    private class Row(val item: CPMaterialCategoryItem, val category: CPMaterialCategoryModel?)

    /**
     * Holds one entry per level, from the first down. mRows is always rebuilt from it.
     */
    private val mItems = mutableListOf<CPMaterialCategoryItem>()
    private val mRows = mutableListOf<Row>()
    private var mObserver: ((CPMaterialCategoryItem) -> Unit)? = null

    fun subscribe(observer: (CPMaterialCategoryItem) -> Unit): MaterialCategoryAdapter {
        mObserver = observer
        return this
    }

    fun submitCategories(items: List<CPMaterialCategoryItem>?) {
        mItems.clear()
        items?.let { mItems.addAll(it) }
        // Replaces every level with the submitted ones. Null leaves no levels and no rows.
        buildRows(mItems, MaterialCategoryAdapterSubmitCategoriesClosure)
    }

    /** 清除所选分类，只留一级分类 */
    fun clear() {
        // With no level loaded there is nothing to reset.
        val first = mItems.firstOrNull() ?: return
        // The first level's pick is cleared too, so selectedCategory gives null afterwards.
        first.selectChild = null
        mItems.clear()
        mItems.add(first)
        buildRows(mItems, MaterialCategoryAdapterClearClosure2)
    }

    /** 所选的最末一级分类 */
    fun selectedCategory(): CPMaterialCategoryModel? = mItems.lastOrNull { it.selectChild != null }?.selectChild

    /**
     * Each level gives its title row, then one row per child. For example, two levels of three
     * categories give 8 rows.
     */
    private fun buildRows(items: List<CPMaterialCategoryItem>, children: (CPMaterialCategoryItem) -> List<CPMaterialCategoryModel>) {
        mRows.clear()
        items.forEach { item ->
            mRows.add(Row(item, null))
            children(item).forEach { mRows.add(Row(item, it)) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mRows.size

    /**
     * 0 is a title row and 1 is a category row, matching the layouts in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (mRows[position].category == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.cp_item_category_section else R.layout.cp_item_category
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = mRows[position]
        val tvName = holder.itemView.findViewById<TextView>(R.id.tvName)
        if (row.category == null) {
            tvName.text = row.item.name
            return
        }
        tvName.text = row.category.name
        // The == check uses the model's equals, not identity.
        tvName.isSelected = row.item.selectChild == row.category
        holder.itemView.setOnClickListener {
            // The level's pick is stored before the observer runs. No redraw happens here, so the
            // highlight follows the next rebuild of the rows.
            row.item.selectChild = row.category
            mObserver?.invoke(row.item)
        }
    }
}
