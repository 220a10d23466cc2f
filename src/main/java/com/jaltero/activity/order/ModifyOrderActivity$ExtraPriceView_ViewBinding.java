/*
 * Binds an extra price row's name edit, price edit and currency label onto the row, and routes
 * clicks on its close view to the row's close handler. The row is its own search root. unbind
 * clears the three fields, detaches the close listener, and throws if repeated.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class ModifyOrderActivity$ExtraPriceView_ViewBinding implements Unbinder {
  private ModifyOrderActivity.ExtraPriceView target;

  /**
   * The close view is not a field on the row, so this reference is what lets unbind remove its
   * listener.
   */
  private View closeClickView;

  public ModifyOrderActivity$ExtraPriceView_ViewBinding(ModifyOrderActivity.ExtraPriceView target) {
    this(target, target);
  }

  public ModifyOrderActivity$ExtraPriceView_ViewBinding(final ModifyOrderActivity.ExtraPriceView target,
      View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.priceEdit = Utils.findRequiredViewAsType(source, R.id.price_edit, "field 'priceEdit'", EditText.class);
    target.currencyLabel = Utils.findRequiredViewAsType(source, R.id.currency_label, "field 'currencyLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyOrderActivity.ExtraPriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.priceEdit = null;
    target.currencyLabel = null;

    // Removing the listener stops further close clicks from reaching a row whose fields are
    // already null.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
