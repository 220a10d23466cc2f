/*
 * Generated ButterKnife binder for ProgressView. It binds a spinner, a failure panel with its
 * text, and a retry button whose debounced clicks call onRetryClick. The retry view is kept
 * separately, so unbind can detach its listener after the target's fields are cleared.
 */
package com.jaltero.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.ncui.base.NCProgressWheel;
import com.jaltero.newcore.R;

public class ProgressView_ViewBinding implements Unbinder {
  private ProgressView target;

  private View retryView;


  public ProgressView_ViewBinding(ProgressView target) {
    this(target, target);
  }

  public ProgressView_ViewBinding(final ProgressView target, View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", NCProgressWheel.class);
    target.mFailedLayout = Utils.findRequiredView(source, R.id.failed_layout, "field 'mFailedLayout'");
    target.mFailedText = Utils.findRequiredViewAsType(source, R.id.failed_text, "field 'mFailedText'", TextView.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a Button.
    View retryBtnView = Utils.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onRetryClick'");
    target.mRetryBtn = Utils.castView(retryBtnView, R.id.retry_btn, "field 'mRetryBtn'", Button.class);
    retryView = retryBtnView;
    retryBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProgressView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mFailedLayout = null;
    target.mFailedText = null;
    target.mRetryBtn = null;

    // Detaching the listener stops taps from calling onRetryClick on an unbound ProgressView.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
