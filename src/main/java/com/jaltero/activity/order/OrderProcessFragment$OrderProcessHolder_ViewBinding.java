/*
 * Fills the ten view fields of an OrderProcessHolder from its inflated row, one required lookup
 * per id, and clears them again in unbind. Most fields are TextViews. Two are RelativeLayout rows
 * that the holder shows or hides as a whole. The last is the nested horizontal RecyclerView that
 * lists the order's procedures. The binder keeps a reference to the holder until unbind, which
 * drops that reference first and then nulls every field.
 */
package com.jaltero.activity.order;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderProcessFragment$OrderProcessHolder_ViewBinding implements Unbinder {
  private OrderProcessFragment.OrderProcessHolder target;

  public OrderProcessFragment$OrderProcessHolder_ViewBinding(
      OrderProcessFragment.OrderProcessHolder target, View source) {
    this.target = target;

    target.itemNumber = Utils.findRequiredViewAsType(source, R.id.item_number, "field 'itemNumber'", TextView.class);
    target.itemState = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'itemState'", TextView.class);
    target.planQuantity = Utils.findRequiredViewAsType(source, R.id.plan_quantity, "field 'planQuantity'", TextView.class);
    target.productionQuantity = Utils.findRequiredViewAsType(source, R.id.production_quantity, "field 'productionQuantity'", TextView.class);
    target.stockQuantity = Utils.findRequiredViewAsType(source, R.id.stock_quantity, "field 'stockQuantity'", TextView.class);
    target.productionRate = Utils.findRequiredViewAsType(source, R.id.production_rate, "field 'productionRate'", TextView.class);
    // The rate rows are bound as layouts, not as their text, so a whole row can be hidden with one
    // visibility call.
    target.productionRateItem = Utils.findRequiredViewAsType(source, R.id.production_rate_item, "field 'productionRateItem'", RelativeLayout.class);
    target.qualifiedRate = Utils.findRequiredViewAsType(source, R.id.qualified_rate, "field 'qualifiedRate'", TextView.class);
    target.qualifiedRateItem = Utils.findRequiredViewAsType(source, R.id.qualified_rate_item, "field 'qualifiedRateItem'", RelativeLayout.class);
    // The holder configures this nested list itself right after binding, so it must be found here
    // before the holder's constructor goes on.
    target.processView = Utils.findRequiredViewAsType(source, R.id.process_view, "field 'processView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderProcessFragment.OrderProcessHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above instead of
    // nulling fields twice.
    this.target = null;

    target.itemNumber = null;
    target.itemState = null;
    target.planQuantity = null;
    target.productionQuantity = null;
    target.stockQuantity = null;
    target.productionRate = null;
    target.productionRateItem = null;
    target.qualifiedRate = null;
    target.qualifiedRateItem = null;
    target.processView = null;
  }
}
