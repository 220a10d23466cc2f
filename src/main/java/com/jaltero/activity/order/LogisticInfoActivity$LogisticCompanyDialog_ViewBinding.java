/*
 * Looks up the company dialog's list and progress views, stores them on the dialog, and clears
 * both on unbind. The one-argument constructor searches the dialog window's decor view, so the
 * dialog's content must already be set. A missing id throws during construction.
 */
package com.jaltero.activity.order;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.ProgressView;

public class LogisticInfoActivity$LogisticCompanyDialog_ViewBinding implements Unbinder {
  private LogisticInfoActivity.LogisticCompanyDialog target;

  public LogisticInfoActivity$LogisticCompanyDialog_ViewBinding(LogisticInfoActivity.LogisticCompanyDialog target) {
    // Every lookup below searches the whole view tree of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  public LogisticInfoActivity$LogisticCompanyDialog_ViewBinding(LogisticInfoActivity.LogisticCompanyDialog target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mProgress'", ProgressView.class);
  }

  @Override
  public void unbind() {
    LogisticInfoActivity.LogisticCompanyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the check above.
    this.target = null;

    target.recyclerView = null;
    target.mProgress = null;
  }
}
