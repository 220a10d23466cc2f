/*
 * Fills a LogHolder's time, status and text fields from one log row view by id, failing if a view
 * is missing or is not a TextView. unbind nulls those fields to release the row.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderLogActivity$LogHolder_ViewBinding implements Unbinder {
  private OrderLogActivity.LogHolder target;

  public OrderLogActivity$LogHolder_ViewBinding(OrderLogActivity.LogHolder target, View source) {
    this.target = target;

    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'itemStatus'", TextView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderLogActivity.LogHolder target = this.target;
    // A repeated unbind throws, because target is nulled just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemStatus = null;
    target.itemText = null;
  }
}
