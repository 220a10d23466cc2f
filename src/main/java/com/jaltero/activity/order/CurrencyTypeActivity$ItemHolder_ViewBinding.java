/*
 * Assigns the title text and tick image of a CurrencyTypeActivity.ItemHolder from its row view by
 * id, and nulls both on unbind. Each lookup throws if the id is missing or the view has another
 * type, and unbind may run only once.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class CurrencyTypeActivity$ItemHolder_ViewBinding implements Unbinder {
  private CurrencyTypeActivity.ItemHolder target;

  public CurrencyTypeActivity$ItemHolder_ViewBinding(CurrencyTypeActivity.ItemHolder target,
      View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemTick = Utils.findRequiredViewAsType(source, R.id.item_tick, "field 'itemTick'", ImageView.class);
  }

  @Override
  public void unbind() {
    CurrencyTypeActivity.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.itemTitle = null;
    target.itemTick = null;
  }
}
