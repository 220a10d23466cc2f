/*
 * ButterKnife binding for a product row holder: it assigns the row's text, image, quantity and
 * check views and forwards check-state changes to onCheckChanged. unbind nulls every field and
 * removes the check listener through the stored view.
 */
package com.jaltero.activity.customer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.NumberLayout;

public class OrderAddProductActivity$ProductHolder_ViewBinding implements Unbinder {
  private OrderAddProductActivity.ProductHolder target;

  private View view7f0b0235;

  public OrderAddProductActivity$ProductHolder_ViewBinding(
      final OrderAddProductActivity.ProductHolder target, View source) {
    this.target = target;

    View view;
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemCategory = Utils.findRequiredViewAsType(source, R.id.item_category, "field 'itemCategory'", TextView.class);
    // The check box is found once and typed as CheckBox for the field. It gets a checked-change
    // listener rather than a click listener.
    view = Utils.findRequiredView(source, R.id.item_check, "field 'itemCheck' and method 'onCheckChanged'");
    target.itemCheck = Utils.castView(view, R.id.item_check, "field 'itemCheck'", CheckBox.class);
    view7f0b0235 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state. The listener also fires when code calls setChecked, for
        // example when the row is rebound to another product, not only on taps.
        target.onCheckChanged(p1);
      }
    });
    target.itemAttributes = Utils.findRequiredViewAsType(source, R.id.item_attributes, "field 'itemAttributes'", TextView.class);
    target.itemCode = Utils.findRequiredViewAsType(source, R.id.item_code, "field 'itemCode'", TextView.class);
    target.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    target.itemNumberView = Utils.findRequiredViewAsType(source, R.id.number_view, "field 'itemNumberView'", NumberLayout.class);
    target.itemUnit = Utils.findRequiredViewAsType(source, R.id.item_unit, "field 'itemUnit'", TextView.class);
    // Bound as a plain View with no type check.
    target.itemNumLayout = Utils.findRequiredView(source, R.id.item_num_layout, "field 'itemNumLayout'");
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderAddProductActivity.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemCategory = null;
    target.itemCheck = null;
    target.itemAttributes = null;
    target.itemCode = null;
    target.itemPrice = null;
    target.itemNumberView = null;
    target.itemUnit = null;
    target.itemNumLayout = null;
    target.itemImage = null;

    ((CompoundButton) view7f0b0235).setOnCheckedChangeListener(null);
    view7f0b0235 = null;
  }
}
