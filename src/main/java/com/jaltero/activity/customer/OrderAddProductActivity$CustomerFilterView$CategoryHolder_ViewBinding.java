/*
 * ButterKnife binding for the category row holder in the filter panel: it assigns the title and
 * text views found in the row, and unbind nulls them.
 */
package com.jaltero.activity.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderAddProductActivity$CustomerFilterView$CategoryHolder_ViewBinding implements Unbinder {
  private OrderAddProductActivity.CustomerFilterView.CategoryHolder target;

  public OrderAddProductActivity$CustomerFilterView$CategoryHolder_ViewBinding(OrderAddProductActivity.CustomerFilterView.CategoryHolder target,
      View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderAddProductActivity.CustomerFilterView.CategoryHolder target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemText = null;
  }
}
