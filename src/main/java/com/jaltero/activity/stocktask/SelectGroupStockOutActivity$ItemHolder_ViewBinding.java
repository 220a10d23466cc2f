/*
 * Connects one list row's view fields to the widgets in its inflated layout and later clears them.
 * The constructor looks up each widget by ID inside the row view and assigns it to the holder.
 * unbind then drops those references, and may run only once per binding.
 */
package com.jaltero.activity.stocktask;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class SelectGroupStockOutActivity$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound row until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private SelectGroupStockOutActivity.ItemHolder target;

  public SelectGroupStockOutActivity$ItemHolder_ViewBinding(
      SelectGroupStockOutActivity.ItemHolder target, View source) {
    this.target = target;

    // Each lookup searches only within the given row view and fails with the quoted field name if
    // the ID is missing or the widget has another class, so the row layout must contain all eight
    // IDs with these types.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemCheck = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'itemCheck'", CheckBox.class);
    target.itemLeftDay = Utils.findRequiredViewAsType(source, R.id.item_left_day, "field 'itemLeftDay'", TextView.class);
    target.itemTag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'itemTag'", TextView.class);
    target.itemQualified = Utils.findRequiredViewAsType(source, R.id.item_qualified, "field 'itemQualified'", TextView.class);
    target.itemUnqualified = Utils.findRequiredViewAsType(source, R.id.item_unqualified, "field 'itemUnqualified'", TextView.class);
    target.itemQualifiedUnit = Utils.findRequiredViewAsType(source, R.id.item_qualified_unit, "field 'itemQualifiedUnit'", TextView.class);
    target.itemUnqualifiedUnit = Utils.findRequiredViewAsType(source, R.id.item_unqualified_unit, "field 'itemUnqualifiedUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectGroupStockOutActivity.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.itemTitle = null;
    target.itemCheck = null;
    target.itemLeftDay = null;
    target.itemTag = null;
    target.itemQualified = null;
    target.itemUnqualified = null;
    target.itemQualifiedUnit = null;
    target.itemUnqualifiedUnit = null;
  }
}
