package com.jaltero.util.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter whose rows are data-bound layouts: the row's layout is its view type, the holder keeps the
 * row's binding, and bindItem fills it.
 */
abstract class BaseDataBoundAdapter<T : ViewDataBinding> : RecyclerView.Adapter<BaseDataBoundAdapter.DataBoundViewHolder<T>>() {

  class DataBoundViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)

  /**
   * The layout id doubles as the view type, so holders are only reused for rows of the same
   * layout.
   */
  @LayoutRes
  abstract fun getItemLayoutId(position: Int): Int

  protected abstract fun bindItem(holder: DataBoundViewHolder<T>, position: Int)

  override fun getItemViewType(position: Int): Int = getItemLayoutId(position)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBoundViewHolder<T> {
    // viewType is the layout id from getItemLayoutId, and every such layout must inflate to a
    // binding of type T. It is not attached here, because RecyclerView adds the row itself.
    val binding: T = DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
    return DataBoundViewHolder(binding)
  }

  override fun onBindViewHolder(holder: DataBoundViewHolder<T>, position: Int) {
    bindItem(holder, position)
  }
}
