/*
 * Base RecyclerView adapter that shows a list of V items, all using one layout id. setData swaps
 * the list and refreshes every row. replace computes a DiffUtil result on an AsyncTask and then
 * applies it on the main thread. Every setData and replace call increments dataVersion, and a
 * finished diff is applied only if no later call happened in the meantime. The built-in item and
 * content comparisons both return false, so a diff removes all old rows and inserts all new ones.
 */
package com.jaltero.util.binding

import androidx.databinding.ViewDataBinding
import android.os.AsyncTask
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DiffUtil.DiffResult

/**
 * RecyclerView.Adapter base class that provides full binding support and animations for
 * added / removed items.
 */
abstract class DataBoundAdapter<V, T : ViewDataBinding> @JvmOverloads constructor(
  @param:LayoutRes private val mLayoutId: Int,
  items: List<V>? = null) : BaseDataBoundAdapter<T>() {

  /**
   * Incremented on every update; a background diff compares it with the value it started with.
   */
  internal var dataVersion = 0
  internal var mItems: List<V>? = items

  fun setData(update: List<V>?) {
    dataVersion++
    mItems = update
    notifyDataSetChanged()
  }

  fun replace(update: List<V>?) {
    // The version is incremented even when nothing changes, which makes any diff still running
    // discard its result.
    dataVersion++
    if (mItems == null) {
      if (update == null) {
        return
      }
      mItems = update
      notifyDataSetChanged()
    } else if (update == null) {
      // The old size is read before clearing, so all rows from 0 to size are reported as removed.
      val size = mItems?.size
      mItems = null
      notifyItemRangeRemoved(0, size!!)
    } else {
      // Snapshots the current list and version. The diff runs against this old list even if mItems
      // changes while it runs.
      val oldItems = mItems
      val startVersion = dataVersion
      object : AsyncTask<Void, Void, DiffResult>() {
        override fun doInBackground(vararg voids: Void): DiffResult {
          return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
              return oldItems!!.size
            }

            override fun getNewListSize(): Int {
              return update.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
              val oldComment = oldItems!![oldItemPosition]
              val newComment = update[newItemPosition]
              return this@DataBoundAdapter.areItemsTheSame(oldComment, newComment)
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
              val oldComment = oldItems!![oldItemPosition]
              val newComment = update[newItemPosition]
              return this@DataBoundAdapter.areContentsTheSame(oldComment, newComment)
            }
          })
        }

        override fun onPostExecute(diffResult: DiffResult) {
          // If setData or replace ran during the diff, this result no longer matches mItems and is
          // dropped.
          if (startVersion != dataVersion) {
            // ignore update
            return
          }
          // The list is swapped just before dispatch, so the counts match the new list when the
          // change callbacks arrive.
          mItems = update
          diffResult.dispatchUpdatesTo(this@DataBoundAdapter)
        }
      }.execute()
    }
  }

  override fun getItemCount(): Int {
    // A null list shows no rows.
    return mItems?.size ?: 0
  }

  override fun getItemLayoutId(position: Int): Int {
    return mLayoutId
  }

  protected fun getItem(pos: Int): V? {
    val localItems = mItems ?: return null

    // A position out of range, such as -1 or size, returns null instead of throwing.
    return if (pos >= 0 && pos < localItems.size) localItems[pos] else null
  }

  protected fun areItemsTheSame(oldItem: V, newItem: V): Boolean {
    return false
  }

  protected fun areContentsTheSame(oldItem: V, newItem: V): Boolean {
    return false
  }
}
