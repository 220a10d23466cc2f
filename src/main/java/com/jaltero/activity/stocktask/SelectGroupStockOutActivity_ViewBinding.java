/*
 * Connects the selection screen's header totals, unit labels and list to the widgets in its
 * layout, and can later clear them. Binding searches the activity window's decor view unless a
 * root view is given, and unbind may run only once.
 */
package com.jaltero.activity.stocktask;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class SelectGroupStockOutActivity_ViewBinding implements Unbinder {
  private SelectGroupStockOutActivity target;

  public SelectGroupStockOutActivity_ViewBinding(SelectGroupStockOutActivity target) {
    // Searches the whole window, so it works only after the activity's content view exists.
    this(target, target.getWindow().getDecorView());
  }

  public SelectGroupStockOutActivity_ViewBinding(SelectGroupStockOutActivity target,
      View source) {
    this.target = target;

    // Each ID must be present with the stated widget class, or the lookup fails and names the
    // field.
    target.mTotalQualifiedText = Utils.findRequiredViewAsType(source, R.id.qualified_text, "field 'mTotalQualifiedText'", TextView.class);
    target.mTotalUnqualifiedText = Utils.findRequiredViewAsType(source, R.id.unqualified_text, "field 'mTotalUnqualifiedText'", TextView.class);
    target.mQualifiedUnit = Utils.findRequiredViewAsType(source, R.id.qualified_unit, "field 'mQualifiedUnit'", TextView.class);
    target.mUnqualifiedUnit = Utils.findRequiredViewAsType(source, R.id.unqualified_unit, "field 'mUnqualifiedUnit'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectGroupStockOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws instead of nulling fields again.
    this.target = null;

    target.mTotalQualifiedText = null;
    target.mTotalUnqualifiedText = null;
    target.mQualifiedUnit = null;
    target.mUnqualifiedUnit = null;
    target.mRecyclerView = null;
  }
}
