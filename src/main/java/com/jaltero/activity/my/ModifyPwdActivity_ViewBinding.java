/*
 * Wires ModifyPwdActivity's six annotated view fields and its confirm button to views found by id,
 * and undoes that wiring in unbind. The constructor assigns each field and installs a debouncing
 * click listener that calls onConfirmClick. unbind nulls the fields, removes the listener, and may
 * run only once per instance.
 */
package com.jaltero.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View view7f0b00f3;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Binding from the activity alone searches its whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mOldPwdImg = Utils.findRequiredViewAsType(source, R.id.old_pwd_img, "field 'mOldPwdImg'", ImageView.class);
    target.mNewPwdImg = Utils.findRequiredViewAsType(source, R.id.new_pwd_img, "field 'mNewPwdImg'", ImageView.class);
    target.mNewPwdAgainImg = Utils.findRequiredViewAsType(source, R.id.new_pwd_again_img, "field 'mNewPwdAgainImg'", ImageView.class);
    target.mOldPwdEdit = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'mOldPwdEdit'", EditText.class);
    target.mNewPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'mNewPwdEdit'", EditText.class);
    target.mNewPwdAgainEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_again_et, "field 'mNewPwdAgainEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirmClick'");
    view7f0b00f3 = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of clicks starts at most
    // one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPwdImg = null;
    target.mNewPwdImg = null;
    target.mNewPwdAgainImg = null;
    target.mOldPwdEdit = null;
    target.mNewPwdEdit = null;
    target.mNewPwdAgainEdit = null;

    // Removing the listener drops its captured reference to the activity.
    view7f0b00f3.setOnClickListener(null);
    view7f0b00f3 = null;
  }
}
