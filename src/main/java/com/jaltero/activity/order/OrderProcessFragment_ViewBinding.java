/*
 * Binds an order-process fragment's list, progress view and empty placeholder to views found under
 * a given root, and nulls those fields again on unbind. Unbind works only once: target is cleared
 * before the fields, so a second call throws.
 */
package com.jaltero.activity.order;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.ProgressView;

public class OrderProcessFragment_ViewBinding implements Unbinder {
  private OrderProcessFragment target;

  public OrderProcessFragment_ViewBinding(OrderProcessFragment target, View source) {
    this.target = target;

    // Each lookup is required, so an absent id or a view of another class throws here. The quoted
    // text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mProgress'", ProgressView.class);
    target.mEmptyHolder = Utils.findRequiredView(source, R.id.empty_holder, "field 'mEmptyHolder'");
  }

  @Override
  public void unbind() {
    OrderProcessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mEmptyHolder = null;
  }
}
