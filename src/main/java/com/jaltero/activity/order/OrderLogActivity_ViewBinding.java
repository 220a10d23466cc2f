/*
 * Connects OrderLogActivity's recycler view and refresh layout to views found by id, searching
 * either the window's decor view or a given root. unbind nulls both fields so the activity stops
 * referencing them.
 */
package com.jaltero.activity.order;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderLogActivity_ViewBinding implements Unbinder {
  private OrderLogActivity target;

  public OrderLogActivity_ViewBinding(OrderLogActivity target) {
    // Delegates to the two-argument form with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public OrderLogActivity_ViewBinding(OrderLogActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderLogActivity target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
