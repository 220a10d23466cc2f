/*
 * ButterKnife binding for the product filter panel: it assigns the category and value lists and
 * forwards clicks on the clear, OK and holder views to the panel's handlers. unbind nulls the
 * lists and detaches each listener through the views it stored.
 */
package com.jaltero.activity.customer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderAddProductActivity$CustomerFilterView_ViewBinding implements Unbinder {
  private OrderAddProductActivity.CustomerFilterView target;

  /**
   * Each stored click view lets unbind remove exactly the listener set here.
   */
  private View view7f0b00dc;

  private View view7f0b03b7;

  private View view7f0b01c2;

  public OrderAddProductActivity$CustomerFilterView_ViewBinding(
      OrderAddProductActivity.CustomerFilterView target) {
    // The panel itself is the view searched, so every id must lie inside its own hierarchy.
    this(target, target);
  }

  public OrderAddProductActivity$CustomerFilterView_ViewBinding(
      final OrderAddProductActivity.CustomerFilterView target, View source) {
    this.target = target;

    View view;
    target.mRecyclerCategory = Utils.findRequiredViewAsType(source, R.id.recycler_category, "field 'mRecyclerCategory'", RecyclerView.class);
    target.mRecyclerValue = Utils.findRequiredViewAsType(source, R.id.recycler_value, "field 'mRecyclerValue'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClearClick'");
    view7f0b00dc = view;
    // The debouncing listener drops repeat clicks in one frame, so clear or OK runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onOkClick'");
    view7f0b03b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.holder, "method 'onHolderClick'");
    view7f0b01c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHolderClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderAddProductActivity.CustomerFilterView target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerCategory = null;
    target.mRecyclerValue = null;

    view7f0b00dc.setOnClickListener(null);
    view7f0b00dc = null;
    view7f0b03b7.setOnClickListener(null);
    view7f0b03b7 = null;
    view7f0b01c2.setOnClickListener(null);
    view7f0b01c2 = null;
  }
}
