/*
 * Binds the company row holder's title TextView from its item view and clears it on unbind. The
 * item view must contain R.id.item_title or construction throws, and unbind may run only once.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class LogisticInfoActivity$LogisticCompanyDialog$CompanyHolder_ViewBinding implements Unbinder {
  private LogisticInfoActivity.LogisticCompanyDialog.CompanyHolder target;

  public LogisticInfoActivity$LogisticCompanyDialog$CompanyHolder_ViewBinding(LogisticInfoActivity.LogisticCompanyDialog.CompanyHolder target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LogisticInfoActivity.LogisticCompanyDialog.CompanyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field means a second unbind finds target null and throws
    // at the check above.
    this.target = null;

    target.itemTitle = null;
  }
}
