/*
 * Looks up the ten views of one production row, eight TextViews and two ProgressBars, and stores
 * them in a ProductionProcessHolder. After that, the holder's update method can write text and
 * progress values without any further lookups. Every lookup is required, so a missing id or a view
 * of the wrong type throws while the row is being created. unbind then nulls each field and can be
 * called only once.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderProcessFragment$ProductionProcessHolder_ViewBinding implements Unbinder {
  private OrderProcessFragment.ProductionProcessHolder target;

  public OrderProcessFragment$ProductionProcessHolder_ViewBinding(
      OrderProcessFragment.ProductionProcessHolder target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemCode = Utils.findRequiredViewAsType(source, R.id.item_code, "field 'itemCode'", TextView.class);
    target.itemAttributes = Utils.findRequiredViewAsType(source, R.id.item_attributes, "field 'itemAttributes'", TextView.class);
    target.itemPendingNumber = Utils.findRequiredViewAsType(source, R.id.pending_number, "field 'itemPendingNumber'", TextView.class);
    target.itemPendingUnit = Utils.findRequiredViewAsType(source, R.id.pending_unit, "field 'itemPendingUnit'", TextView.class);
    target.itemProcessNumber = Utils.findRequiredViewAsType(source, R.id.process_number, "field 'itemProcessNumber'", TextView.class);
    target.itemProcessUnit = Utils.findRequiredViewAsType(source, R.id.process_unit, "field 'itemProcessUnit'", TextView.class);
    target.itemPlanNumber = Utils.findRequiredViewAsType(source, R.id.plan_number, "field 'itemPlanNumber'", TextView.class);
    // Pending and processing quantities each get their own bar, and the holder scales both against
    // the same planned quantity.
    target.itemPendingProgress = Utils.findRequiredViewAsType(source, R.id.pending_progress, "field 'itemPendingProgress'", ProgressBar.class);
    target.itemProcessProgress = Utils.findRequiredViewAsType(source, R.id.process_progress, "field 'itemProcessProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrderProcessFragment.ProductionProcessHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws, which shows a double release right away.
    this.target = null;

    target.itemTitle = null;
    target.itemCode = null;
    target.itemAttributes = null;
    target.itemPendingNumber = null;
    target.itemPendingUnit = null;
    target.itemProcessNumber = null;
    target.itemProcessUnit = null;
    target.itemPlanNumber = null;
    target.itemPendingProgress = null;
    target.itemProcessProgress = null;
  }
}
