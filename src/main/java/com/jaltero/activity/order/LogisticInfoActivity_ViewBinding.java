/*
 * Wires the logistic info screen's form. Edits, labels, the SMS switch and the product container
 * are stored on the activity, and four views route clicks to the activity's company, time, switch
 * and QR code handlers. The one-argument constructor searches the window's decor view, so the
 * content view must be set first. Each lookup is required, so a missing id or a wrong widget type
 * throws while binding. unbind nulls the fields, then removes the four listeners, and a second
 * call throws.
 */
package com.jaltero.activity.order;

import com.google.android.material.textfield.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class LogisticInfoActivity_ViewBinding implements Unbinder {
  private LogisticInfoActivity target;

  /**
   * Click views are held apart from the activity's fields so unbind can detach their listeners,
   * including the QR code view, which the activity does not keep.
   */
  private View logisticCompanyClickView;

  private View logisticTimeClickView;

  private View switchClickView;

  private View qrcodeClickView;

  public LogisticInfoActivity_ViewBinding(LogisticInfoActivity target) {
    // Must run after the activity's content view is set, since every id below is looked up in the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LogisticInfoActivity_ViewBinding(final LogisticInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mLogisticNoEdit = Utils.findRequiredViewAsType(source, R.id.logistic_no_edit, "field 'mLogisticNoEdit'", EditText.class);
    target.mDeliveryNoEdit = Utils.findRequiredViewAsType(source, R.id.delivery_no_edit, "field 'mDeliveryNoEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.logistic_company_text, "field 'mLogisticCompanyText' and method 'onLogisticCompanyClick'");
    // castView reuses the view already found for the listener and checks that it is a TextView, so
    // one lookup serves both the field and the click.
    target.mLogisticCompanyText = Utils.castView(view, R.id.logistic_company_text, "field 'mLogisticCompanyText'", TextView.class);
    logisticCompanyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogisticCompanyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logistic_time_text, "field 'mLogisticTimeText' and method 'onLogisticTimeClick'");
    target.mLogisticTimeText = Utils.castView(view, R.id.logistic_time_text, "field 'mLogisticTimeText'", TextView.class);
    logisticTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogisticTimeClick();
      }
    });
    target.mRemarkEdit = Utils.findRequiredViewAsType(source, R.id.logistic_remark_edit, "field 'mRemarkEdit'", TextInputEditText.class);
    // Stored as a plain View, so only its presence is checked and not its type.
    target.mLogisticNameLayout = Utils.findRequiredView(source, R.id.logistic_name_layout, "field 'mLogisticNameLayout'");
    target.mLogisticNameEdit = Utils.findRequiredViewAsType(source, R.id.logistic_name_edit, "field 'mLogisticNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sms_switch, "field 'mSwitchBtn' and method 'onSwitchClick'");
    // The SMS switch must be a Button; any other widget type at this id fails the cast during
    // binding.
    target.mSwitchBtn = Utils.castView(view, R.id.sms_switch, "field 'mSwitchBtn'", Button.class);
    switchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick();
      }
    });
    target.mSmsMessage = Utils.findRequiredViewAsType(source, R.id.sms_message, "field 'mSmsMessage'", TextView.class);
    target.mSmsTips = Utils.findRequiredViewAsType(source, R.id.sms_tips, "field 'mSmsTips'", TextView.class);
    target.mProductsContainer = Utils.findRequiredViewAsType(source, R.id.products_container, "field 'mProductsContainer'", LinearLayout.class);
    // Bound only for clicks; the activity has no field for the QR code view.
    view = Utils.findRequiredView(source, R.id.qrcode, "method 'onQrcodeClick'");
    qrcodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrcodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    LogisticInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeat call throws at the check above.
    this.target = null;

    target.mLogisticNoEdit = null;
    target.mDeliveryNoEdit = null;
    target.mLogisticCompanyText = null;
    target.mLogisticTimeText = null;
    target.mRemarkEdit = null;
    target.mLogisticNameLayout = null;
    target.mLogisticNameEdit = null;
    target.mSwitchBtn = null;
    target.mSmsMessage = null;
    target.mSmsTips = null;
    target.mProductsContainer = null;

    // Each stored click view loses its listener and its reference, so these views no longer hold
    // the activity captured by the listeners.
    logisticCompanyClickView.setOnClickListener(null);
    logisticCompanyClickView = null;
    logisticTimeClickView.setOnClickListener(null);
    logisticTimeClickView = null;
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    qrcodeClickView.setOnClickListener(null);
    qrcodeClickView = null;
  }
}
