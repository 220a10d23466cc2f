/*
 * Generated ButterKnife binder that copies the nine views of the order progress layout into
 * OrderPurchaseProgress's public fields, and nulls them on unbind. Plain containers are found with
 * findRequiredView. Progress bars and labels use findRequiredViewAsType, which also checks the
 * view's class.
 */
package com.jaltero.widgets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderPurchaseProgress_ViewBinding implements Unbinder {
  private OrderPurchaseProgress target;

  public OrderPurchaseProgress_ViewBinding(OrderPurchaseProgress target) {
    // The layout is inflated into the view itself, so the target doubles as the lookup root.
    this(target, target);
  }

  public OrderPurchaseProgress_ViewBinding(OrderPurchaseProgress target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the field description when the id is absent,
    // so a layout missing a step fails at bind time rather than on first use.
    target.audit1 = Utils.findRequiredView(source, R.id.audit1, "field 'audit1'");
    target.audit2 = Utils.findRequiredView(source, R.id.audit2, "field 'audit2'");
    target.audit3 = Utils.findRequiredView(source, R.id.audit3, "field 'audit3'");
    target.audit3Progress = Utils.findRequiredViewAsType(source, R.id.audit3_progress, "field 'audit3Progress'", ProgressBar.class);
    target.audit3Text = Utils.findRequiredViewAsType(source, R.id.audit3_text, "field 'audit3Text'", TextView.class);
    target.audit4 = Utils.findRequiredView(source, R.id.audit4, "field 'audit4'");
    target.audit4Progress = Utils.findRequiredViewAsType(source, R.id.audit4_progress, "field 'audit4Progress'", ProgressBar.class);
    target.audit4Text = Utils.findRequiredViewAsType(source, R.id.audit4_text, "field 'audit4Text'", TextView.class);
    target.audit5 = Utils.findRequiredView(source, R.id.audit5, "field 'audit5'");
  }

  @Override
  public void unbind() {
    OrderPurchaseProgress target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audit1 = null;
    target.audit2 = null;
    target.audit3 = null;
    target.audit3Progress = null;
    target.audit3Text = null;
    target.audit4 = null;
    target.audit4Progress = null;
    target.audit4Text = null;
    target.audit5 = null;
  }
}
