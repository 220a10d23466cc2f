/*
 * Shows stock batches as an expandable list, with one group row per StockBatch and one child row
 * per entry in its records list. The adapter owns the backing list and a
 * RecyclerViewExpandableItemManager; the RecyclerView must use the wrapped adapter from
 * wrappedAdapter() so that the manager can map flat positions to group and child positions. Child
 * rows format quantities through the attached worker's systemConfig, so attachWorker must run
 * before any child row is bound. Expanding a group scrolls the list so that the group and its
 * children come into view.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.jaltero.formatAttributes
import com.jaltero.bean.StockBatch
import com.jaltero.bean.StockBatchChild
import com.jaltero.modules.inventory.workers.InventoryBatchWorker
import com.jaltero.newcore.R
import com.jaltero.util.DPUtil
import com.jaltero.util.DataFormatUtil

/**
 * Group and child view holders are inner classes because they need the adapter's context and
 * batchWorker.
 */
class InventoryBatchAdapter(private val context: Context, savedState: Bundle?) :
        AbstractExpandableItemAdapter<InventoryBatchAdapter.InventoryBatchGroupViewHolder, InventoryBatchAdapter.InventoryBatchChildViewHolder>(),
        RecyclerViewExpandableItemManager.OnGroupExpandListener {

    /**
     * Group positions index straight into this list, so the manager's positions are only valid
     * while it stays in step with what was last reported.
     */
    private val listData = ArrayList<StockBatch>()

    /**
     * The manager takes the saved Bundle, which lets it restore which groups were expanded.
     */
    private val expandableManager = RecyclerViewExpandableItemManager(savedState)

    /**
     * Stays null until attachWorker is called, and child binding dereferences it with !!.
     */
    private var batchWorker: InventoryBatchWorker? = null

    init {
        expandableManager.setOnGroupExpandListener(this)
        // Stable ids come from getGroupId and getChildId below.
        setHasStableIds(true)
    }

    fun addAll(items: List<StockBatch>) {
        listData.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Only empties the list and sends no change notification, so a later addAll is what refreshes
     * the view.
     */
    fun clear() {
        listData.clear()
    }

    fun wrappedAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = expandableManager.createWrappedAdapter(this)

    /**
     * Lets the manager handle expand and collapse for taps on group rows of this RecyclerView.
     */
    fun attachRecyclerView(rv: RecyclerView) {
        expandableManager.attachRecyclerView(rv)
    }

    fun attachWorker(batchWorker: InventoryBatchWorker) {
        this.batchWorker = batchWorker
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): InventoryBatchGroupViewHolder {
        return InventoryBatchGroupViewHolder(parent)
    }

    override fun onBindGroupViewHolder(holder: InventoryBatchGroupViewHolder, groupPosition: Int, viewType: Int) {
        val data = listData[groupPosition]
        holder!!.update(data)
        // The arrow image's selected state mirrors whether the group is expanded, so the drawable
        // can show an open or closed state.
        holder.selected(expandableManager.isGroupExpanded(groupPosition))
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The id is the position itself, so group ids follow list order rather than batch
        // identity.
        return groupPosition.toLong()
    }

    override fun getGroupItemViewType(groupPosition: Int) = 0

    override fun getGroupCount(): Int {
        return listData.size
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): InventoryBatchChildViewHolder {
        return InventoryBatchChildViewHolder(parent)
    }

    override fun onBindChildViewHolder(holder: InventoryBatchChildViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        val group = listData[groupPosition]
        val data = group.records[childPosition]
        holder!!.update(data)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Builds the id by joining the decimal digits of both positions, for example group 2 and
        // child 5 give "25", which becomes 25.
        return (groupPosition.toString() + childPosition.toString()).toLong()
    }

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int) = 0

    override fun getChildCount(groupPosition: Int): Int {
        // An empty list returns 0 without indexing into it. Otherwise the count is the size of
        // that group's records.
        return if (listData.size == 0)
            0
        else listData[groupPosition].records.size
    }

    override fun onCheckCanExpandOrCollapseGroup(holder: InventoryBatchGroupViewHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean): Boolean {
        // Returning true lets every tap on a group row toggle it.
        return true
    }

    override fun onGroupExpand(groupPosition: Int, fromUser: Boolean, payload: Any?) {
        // The value 160 goes through DPUtil.dpToPx and is passed to scrollToGroup as the assumed
        // child item height.
        val offset = DPUtil.dpToPx(160, context)
        // Converts 16 dp to pixels by hand. At density 2.0 this gives 32 px, which is used as both
        // the top and the bottom margin.
        val edge = (16 * context.resources.displayMetrics.density).toInt()
        expandableManager.scrollToGroup(groupPosition, offset, edge, edge)
    }

    inner class InventoryBatchGroupViewHolder(parent: ViewGroup?) : AbstractExpandableItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_stock_batch_group, parent, false)
    ) {

        fun update(value: StockBatch) {
            itemView.findViewById<TextView>(R.id.item_title).text = value.number
            itemView.findViewById<TextView>(R.id.item_number).text = value.orderNumber
            itemView.findViewById<TextView>(R.id.item_name).text = value.enterpriseName
            itemView.findViewById<TextView>(R.id.item_time).text = value.createTime

        }

        fun selected(select: Boolean) {
            itemView.findViewById<ImageView>(R.id.item_expand_image).isSelected = select
        }
    }

    inner class InventoryBatchChildViewHolder(parent: ViewGroup?) : AbstractExpandableItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_stock_batch_child, parent, false)
    ) {

        fun update(value: StockBatchChild) {
            itemView.findViewById<TextView>(R.id.batch_child_title).text = value.item.name

            // A blank category clears the text, so a recycled view does not keep an earlier row's
            // category. Otherwise it is bracketed, so "A" shows as "[A]".
            if (value.item.category.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.item_category).text = ""
            } else {
                itemView.findViewById<TextView>(R.id.item_category).text = "[${value.item.category}]"
            }
            itemView.findViewById<TextView>(R.id.item_no).text = value.item.code
            itemView.findViewById<TextView>(R.id.item_text).text = formatAttributes(value.item.attributes)
            // The decimal length comes from systemConfig.length_of_quantity, so both batchWorker
            // and its systemConfig must be non-null here.
            itemView.findViewById<TextView>(R.id.item_qualified).text = DataFormatUtil.formatDecimal(value.qualified, batchWorker!!.systemConfig!!.length_of_quantity)
            itemView.findViewById<TextView>(R.id.item_unqualified).text = DataFormatUtil.formatDecimal(value.unqualified, batchWorker!!.systemConfig!!.length_of_quantity)
            itemView.findViewById<TextView>(R.id.item_unit1).text = value.item.unit
            itemView.findViewById<TextView>(R.id.item_unit2).text = value.item.unit
            // The label reads "还剩N天" ("N days left") for untilExpiration N.
            itemView.findViewById<TextView>(R.id.item_left_day).text = "还剩${value.untilExpiration}天"
            // Type 1 shows a red "已过期" (expired) tag and type 3 a yellow "即将过期" (expiring soon)
            // tag. Any other type hides the tag, which also resets recycled rows.
            when (value.expirationType) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_tag).text = "已过期"
                    itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.color.tag_red)
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_tag).text = "即将过期"
                    itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.color.tag_yellow)
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.GONE
                }
            }
        }
    }
}
