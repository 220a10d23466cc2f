/*
 * ButterKnife binding for the add-product header: it assigns the search field and wires the clear,
 * scan and input views to their click handlers. unbind nulls the fields and removes each listener
 * through the views kept here.
 */
package com.jaltero.activity.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderAddProductActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private OrderAddProductActivity.HeaderViewHolder target;

  private View view7f0b00d9;

  private View view7f0b00ad;

  private View view7f0b0212;

  public OrderAddProductActivity$HeaderViewHolder_ViewBinding(
      final OrderAddProductActivity.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEdit'", EditText.class);
    // The clear view is both a field and a click target. It is looked up once and cast to
    // ImageView for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClearClick'");
    target.mClear = Utils.castView(view, R.id.clear, "field 'mClear'", ImageView.class);
    view7f0b00d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    // The scan button follows the same pattern, typed as ImageButton.
    view = Utils.findRequiredView(source, R.id.btnScan, "field 'mScanBtn' and method 'onScanClick'");
    target.mScanBtn = Utils.castView(view, R.id.btnScan, "field 'mScanBtn'", ImageButton.class);
    view7f0b00ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    // The input view has a click handler but no field, so only the stored reference keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.input, "method 'onInputClick'");
    view7f0b0212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderAddProductActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.searchEdit = null;
    target.mClear = null;
    target.mScanBtn = null;

    view7f0b00d9.setOnClickListener(null);
    view7f0b00d9 = null;
    view7f0b00ad.setOnClickListener(null);
    view7f0b00ad = null;
    view7f0b0212.setOnClickListener(null);
    view7f0b0212 = null;
  }
}
