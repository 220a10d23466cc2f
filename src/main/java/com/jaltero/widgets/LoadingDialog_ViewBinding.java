/*
 * Generated ButterKnife binder that fills LoadingDialog's spinner and message fields from the
 * dialog window, and nulls them again on unbind.
 */
package com.jaltero.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.ncui.base.NCProgressWheel;
import com.jaltero.newcore.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  public LoadingDialog_ViewBinding(LoadingDialog target) {
    // Lookups go through the decor view, so the dialog's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", NCProgressWheel.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingDialog target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mMessageText = null;
  }
}
