/*
 * Butter Knife view binding for the list's row holder: the constructor finds the row's title view
 * in the source view and stores it on the holder, and unbind clears it.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class CustomersActivity$ItemHolder_ViewBinding implements Unbinder {
  private CustomersActivity.ItemHolder target;

  public CustomersActivity$ItemHolder_ViewBinding(CustomersActivity.ItemHolder target,
      View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomersActivity.ItemHolder target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
  }
}
