/*
 * Base RecyclerView list adapter: subclasses give the item layout, build a view holder from the
 * inflated view, and bind one item to a holder. onCreateViewHolder inflates getItemLayRes() into
 * the parent without attaching it and passes the view to getItemVH. onBindViewHolder looks up the
 * item at that position and hands it to bindItemViewHolder. Lists come in through submitList and
 * are diffed by ListAdapter.
 */
package com.minovia.orderprocurement.base

import android.content.Context
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class AbsProcureAdapter<T : Any, UVH : RecyclerView.ViewHolder> constructor(val context: Context) :
        ListAdapter<T, UVH>(object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
                return oldItem == newItem
            }
        }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UVH {
        return getItemVH(LayoutInflater.from(context).inflate(getItemLayRes(), parent, false))
    }


    abstract fun getItemVH(view: View): UVH
    abstract fun getItemLayRes(): Int

    abstract fun bindItemViewHolder(holder: UVH, item: T)

    override fun onBindViewHolder(holder: UVH, position: Int) {
        val item = getItem(position)
        bindItemViewHolder(holder, item)
    }

    override fun submitList(list: List<T>?) {
        super.submitList(list)
    }

    // Copies the items now shown into a new list, in position order, so changing the copy leaves
    // the adapter's list as it is.
    val originalList: ArrayList<T> get() {
        val result = ArrayList<T>()

        for (x in 0 until itemCount) {
            result.add(getItem(x))
        }
        return result
    }
}
