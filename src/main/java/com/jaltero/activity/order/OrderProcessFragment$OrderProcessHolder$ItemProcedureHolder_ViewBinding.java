/*
 * Connects the four views of one procedure cell to the fields of its ItemProcedureHolder, looking
 * each one up by id inside the given source view. The constructor must run before the holder uses
 * any view. unbind can succeed only once, because it nulls target and a second call throws
 * IllegalStateException.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.CircleProgressBar;

public class OrderProcessFragment$OrderProcessHolder$ItemProcedureHolder_ViewBinding implements Unbinder {
  private OrderProcessFragment.OrderProcessHolder.ItemProcedureHolder target;

  public OrderProcessFragment$OrderProcessHolder$ItemProcedureHolder_ViewBinding(
      OrderProcessFragment.OrderProcessHolder.ItemProcedureHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type, so a layout mismatch fails as soon as the holder is built.
    target.itemProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'itemProgressText'", TextView.class);
    target.itemProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'itemProgressBar'", CircleProgressBar.class);
    target.itemProcedureText = Utils.findRequiredViewAsType(source, R.id.procedure_text, "field 'itemProcedureText'", TextView.class);
    // The outsourcing marker only has its visibility changed, so it is fetched as a plain View
    // with no type check.
    target.itemOutSource = Utils.findRequiredView(source, R.id.out_source, "field 'itemOutSource'");
  }

  @Override
  public void unbind() {
    OrderProcessFragment.OrderProcessHolder.ItemProcedureHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemProgressText = null;
    target.itemProgressBar = null;
    target.itemProcedureText = null;
    target.itemOutSource = null;
  }
}
