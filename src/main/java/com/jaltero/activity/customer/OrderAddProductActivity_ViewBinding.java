/*
 * ButterKnife binding for the add-product screen: it assigns the product list and its
 * pull-to-refresh layout, searching the window's decor view when no root is passed, and unbind
 * clears both.
 */
package com.jaltero.activity.customer;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderAddProductActivity_ViewBinding implements Unbinder {
  private OrderAddProductActivity target;

  public OrderAddProductActivity_ViewBinding(OrderAddProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderAddProductActivity_ViewBinding(OrderAddProductActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderAddProductActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
