/*
 * Generated ButterKnife binder for NumberLayout. It assigns the three view fields and wires the
 * minus and plus views to onSubClick and onAddClick through debouncing click listeners. It keeps
 * its own references to the two clickable views, so unbind can remove their listeners after
 * clearing the target's fields.
 */
package com.jaltero.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class NumberLayout_ViewBinding implements Unbinder {
  private NumberLayout target;

  private View subNumberView;
  private View addNumberView;


  public NumberLayout_ViewBinding(NumberLayout target) {
    // NumberLayout inflates its layout into itself, so the view is its own lookup root.
    this(target, target);
  }

  public NumberLayout_ViewBinding(final NumberLayout target, View source) {
    this.target = target;

    // Throws IllegalStateException with this description if the layout has no such id.
    View subNumber = Utils.findRequiredView(source, R.id.sub_number, "field 'mSubBtn' and method 'onSubClick'");
    target.mSubBtn = subNumber;
    subNumberView = subNumber;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps steps the value only
    // once.
    subNumber.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubClick();
      }
    });
    target.mSubNumberImage = Utils.findRequiredViewAsType(source, R.id.sub_number_image, "field 'mSubNumberImage'", ImageView.class);
    target.mNumberEdit = Utils.findRequiredViewAsType(source, R.id.number_edit, "field 'mNumberEdit'", EditText.class);
    View addNumber = Utils.findRequiredView(source, R.id.add_number, "method 'onAddClick'");
    addNumberView = addNumber;
    addNumber.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    NumberLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubBtn = null;
    target.mSubNumberImage = null;
    target.mNumberEdit = null;

    // Removing the listeners stops taps from calling into the unbound NumberLayout.
    subNumberView.setOnClickListener(null);
    subNumberView = null;
    addNumberView.setOnClickListener(null);
    addNumberView = null;
  }
}
