/*
 * Assigns the six view fields of an AuditListActivity.AuditHolder from its row view by id, and
 * nulls them on unbind. line1 is looked up as a plain View with no type check. The other fields
 * are checked as ImageView or TextView and throw if the id is missing or the type differs. unbind
 * may run only once per instance.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class AuditListActivity$AuditHolder_ViewBinding implements Unbinder {
  private AuditListActivity.AuditHolder target;

  public AuditListActivity$AuditHolder_ViewBinding(AuditListActivity.AuditHolder target,
      View source) {
    // Kept only so unbind knows which holder to clear.
    this.target = target;

    target.auditImageN = Utils.findRequiredViewAsType(source, R.id.audit_image_n, "field 'auditImageN'", ImageView.class);
    target.auditImageS = Utils.findRequiredViewAsType(source, R.id.audit_image_s, "field 'auditImageS'", ImageView.class);
    target.auditTime = Utils.findRequiredViewAsType(source, R.id.audit_time, "field 'auditTime'", TextView.class);
    target.auditTitle = Utils.findRequiredViewAsType(source, R.id.audit_title, "field 'auditTitle'", TextView.class);
    // The field type is View, so the lookup needs only presence, not a cast.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.auditStatus = Utils.findRequiredViewAsType(source, R.id.audit_status, "field 'auditStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    AuditListActivity.AuditHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auditImageN = null;
    target.auditImageS = null;
    target.auditTime = null;
    target.auditTitle = null;
    target.line1 = null;
    target.auditStatus = null;
  }
}
