/*
 * Selection is stored in each ReviewFlowBean's isSelected flag rather than in the adapter, so the
 * state lives on the objects passed to setData. setSelectedId only records an id and does not
 * redraw. It must be called before setData, which marks the bean whose sourceData.id matches that
 * id. Each bound row stores its position in its view tag. A tap reads that tag, marks only that
 * bean as selected, redraws, and passes the bean to onItemClickListener.
 */
package com.jaltero.modules.order.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaltero.modules.order.entities.ReviewFlowBean
import com.jaltero.newcore.R

/**
 * 审批流列表，单选
 */
class ReviewFlowListAdapter(val context: Context,
                            val onItemClickListener: ((reviewData: com.jaltero.modules.order.entities.ReviewFlowBean) -> Unit)? = null) : RecyclerView.Adapter<ReviewFlowListAdapter.ItemViewHolder>() {

    private var mDataList = listOf<com.jaltero.modules.order.entities.ReviewFlowBean>()
    /**
     * Long.MIN_VALUE marks that no id was given. While it holds, setData keeps whatever isSelected
     * values the beans already carry.
     */
    private var selectedId = Long.MIN_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.update(position)
    }

    fun setData(data: List<com.jaltero.modules.order.entities.ReviewFlowBean>?) {
        this.mDataList = data ?: emptyList()
        if (selectedId != Long.MIN_VALUE) {
            mDataList.forEach {
                it.isSelected = selectedId == it.sourceData.id
            }
        }
        notifyDataSetChanged()
    }

    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }

    inner class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.selecte_review_flow_item, parent, false)) {

        init {
            itemView.setOnClickListener({
                val selectedIndex = it.tag as? Int
                // The size check skips a tag that is outside the current list. For example,
                // tapping the row tagged 2 in a three-item list sets indices 0 and 1 to false and
                // index 2 to true.
                if (selectedIndex != null && selectedIndex < mDataList.size) {
                    mDataList.forEachIndexed { index, reviewFlowOptionBean ->
                        reviewFlowOptionBean.isSelected = index == selectedIndex
                    }
                    notifyDataSetChanged()
                    onItemClickListener?.invoke(mDataList[selectedIndex])
                }
            })
        }

        fun update(position: Int) {
            val mData = mDataList[position]

            itemView.findViewById<TextView>(R.id.itemName).text = mData.sourceData.name

            itemView.tag = position
            if (mData.isSelected) {
                itemView.findViewById<ImageView>(R.id.icDone).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.icDone).visibility = View.GONE
            }
        }
    }
}
