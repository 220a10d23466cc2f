/*
 * Shows dashboard items in a RecyclerView, with an icon and a name on each row. Callers fill the
 * list through addAll and register a click listener. Binding stores the row's item and position in
 * its view holder. The holder's throttled click stream then passes those stored values to the
 * listener. All holders share the adapter's single list, so a bound position indexes straight into
 * it.
 */
package com.jaltero.modules.dashboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.modules.index.entitties.DashboardEntity as StatisticItem
import com.jaltero.modules.OnAdapterItemClickListener
import com.jaltero.newcore.R
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit

class StatisticAdapter(private val context: Context) : RecyclerView.Adapter<StatisticAdapter.StatisticViewHolder>() {

    private val listData = ArrayList<StatisticItem>()

    private var itemClickListener: OnAdapterItemClickListener<StatisticItem>? = null

    /**
     * Appends to the existing rows rather than replacing them, then redraws every row.
     */
    fun addAll(items: List<StatisticItem>) {
        listData.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        listData.clear()
    }

    fun setOnAdapterIttemClickListener(l: OnAdapterItemClickListener<StatisticItem>) {
        itemClickListener = l
    }

    override fun onBindViewHolder(holder: StatisticViewHolder, position: Int) {
        holder.update(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticViewHolder {
        return StatisticViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * Inflates the row layout without attaching it to the parent, because RecyclerView attaches
     * the row itself.
     */
    inner class StatisticViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context!!).inflate(R.layout.item_main_statistics, parent, false)) {

        private var itemValue: StatisticItem? = null
        private var itemPosition: Int? = null

        init {
            // Subscribes once per holder when it is created, so each click reports whatever item
            // and position the latest update stored. throttleFirst lets only the first click in
            // each one-second window through.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(itemValue!!, itemPosition!!)
                }
            }
        }

        fun update(position: Int) {
            itemPosition = position
            itemValue = listData[position]
            // A null, empty or whitespace-only icon shows the placeholder drawable directly and
            // skips the Picasso load.
            if (itemValue!!.icon.isNullOrBlank()) {
                itemView.findViewById<ImageView>(R.id.item_image).setImageResource(R.drawable.ic_placeholder_small)
            } else {
                Picasso.with(context)
                        .load(itemValue!!.icon)
                        .placeholder(R.drawable.ic_placeholder_small)
                        .into(itemView.findViewById<ImageView>(R.id.item_image))
            }

            itemView.findViewById<TextView>(R.id.item_text).text = itemValue!!.name
        }
    }
}
