/*
 * Assigns CurrencyTypeActivity's recycler view and progress view by id, and nulls both on unbind.
 * When constructed with only the activity, it searches the window's decor view. Each lookup throws
 * if the id is missing or the view has another type.
 */
package com.jaltero.activity.order;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.ProgressView;

public class CurrencyTypeActivity_ViewBinding implements Unbinder {
  private CurrencyTypeActivity target;

  public CurrencyTypeActivity_ViewBinding(CurrencyTypeActivity target) {
    // The decor view contains the whole window content, so ids anywhere in the activity are found.
    this(target, target.getWindow().getDecorView());
  }

  public CurrencyTypeActivity_ViewBinding(CurrencyTypeActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mProgress'", ProgressView.class);
  }

  @Override
  public void unbind() {
    CurrencyTypeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
  }
}
