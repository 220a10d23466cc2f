/*
 * Fills the recycler, text layout and empty text fields of a ShowAttachInfoActivity from a view by
 * resource id, and nulls them in unbind. The one-argument constructor uses the activity window's
 * decor view as source, while ShowAttachInfoActivity itself binds against its inflated layout.
 */
package com.jaltero.activity.customer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class ShowAttachInfoActivity_ViewBinding implements Unbinder {
  private ShowAttachInfoActivity target;

  @UiThread
  public ShowAttachInfoActivity_ViewBinding(ShowAttachInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowAttachInfoActivity_ViewBinding(ShowAttachInfoActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextLayout = Utils.findRequiredView(source, R.id.text_layout, "field 'mTextLayout'");
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAttachInfoActivity target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextLayout = null;
    target.mEmptyText = null;
  }
}
