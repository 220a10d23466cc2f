/*
 * ButterKnife binding for NewAddressActivity: the constructor finds each form view by id inside
 * the given root, assigns it to the activity's field, and routes clicks on the city row to
 * onCityClick, while unbind reverses all of it.
 */
package com.jaltero.activity.customer;

import androidx.appcompat.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class NewAddressActivity_ViewBinding implements Unbinder {
  private NewAddressActivity target;

  private View view7f0b0236;

  public NewAddressActivity_ViewBinding(NewAddressActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // mismatched layout fails at bind time.
    target.mAddrLabelEdit = Utils.findRequiredViewAsType(source, R.id.addr_label_edit, "field 'mAddrLabelEdit'", EditText.class);
    target.mCityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'mCityText'", TextView.class);
    target.mAddrEdit = Utils.findRequiredViewAsType(source, R.id.addr_full_edit, "field 'mAddrEdit'", EditText.class);
    target.mReceiverEdit = Utils.findRequiredViewAsType(source, R.id.receiver_edit, "field 'mReceiverEdit'", EditText.class);
    target.mContactEdit = Utils.findRequiredViewAsType(source, R.id.contact_edit, "field 'mContactEdit'", EditText.class);
    target.mCallingCodeSpinner = Utils.findRequiredViewAsType(source, R.id.calling_code_spinner, "field 'mCallingCodeSpinner'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.item_city, "method 'onCityClick'");
    // Kept so that unbind can detach the listener from the same view.
    view7f0b0236 = view;
    // The debouncing listener ignores extra clicks within the same frame, so a quick double tap
    // opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewAddressActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddrLabelEdit = null;
    target.mCityText = null;
    target.mAddrEdit = null;
    target.mReceiverEdit = null;
    target.mContactEdit = null;
    target.mCallingCodeSpinner = null;

    view7f0b0236.setOnClickListener(null);
    view7f0b0236 = null;
  }
}
