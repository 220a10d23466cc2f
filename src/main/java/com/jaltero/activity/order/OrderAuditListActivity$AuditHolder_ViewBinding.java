/*
 * Connects each field of an AuditHolder to a view inside one inflated item row, and later releases
 * those references. The constructor looks up six views by id in the given row view, typed as
 * ImageView or TextView where the field needs it. unbind clears all six fields so the holder no
 * longer keeps the row's views.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderAuditListActivity$AuditHolder_ViewBinding implements Unbinder {
  private OrderAuditListActivity.AuditHolder target;

  public OrderAuditListActivity$AuditHolder_ViewBinding(OrderAuditListActivity.AuditHolder target,
      View source) {
    this.target = target;

    target.auditImageN = Utils.findRequiredViewAsType(source, R.id.audit_image_n, "field 'auditImageN'", ImageView.class);
    target.auditImageS = Utils.findRequiredViewAsType(source, R.id.audit_image_s, "field 'auditImageS'", ImageView.class);
    target.auditTime = Utils.findRequiredViewAsType(source, R.id.audit_time, "field 'auditTime'", TextView.class);
    target.auditTitle = Utils.findRequiredViewAsType(source, R.id.audit_title, "field 'auditTitle'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.tvStatus = Utils.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
  }

  @Override
  public void unbind() {
    OrderAuditListActivity.AuditHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auditImageN = null;
    target.auditImageS = null;
    target.auditTime = null;
    target.auditTitle = null;
    target.line1 = null;
    target.tvStatus = null;
  }
}
