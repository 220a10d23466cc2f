/*
 * Modal, frameless progress dialog with a spinner and an optional message line; touches outside
 * the dialog do not dismiss it.
 */
package com.jaltero.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.ncui.base.NCProgressWheel;
import com.jaltero.newcore.R;

public class LoadingDialog extends Dialog {
  @BindView(R.id.message_text)
  TextView mMessageText;
  @BindView(R.id.progress)
  NCProgressWheel mProgressView;

  public LoadingDialog(Context context) {
    super(context, R.style.dialog_no_frame);
    setContentView(R.layout.dialog_loading);
    // Binding must come after setContentView, because the binder looks up the views in the
    // dialog's decor view.
    ButterKnife.bind(this);
    setCanceledOnTouchOutside(false);
  }

  public void show(String msg) {
    // A null message hides the text view rather than showing an empty line.
    if (msg == null) {
      mMessageText.setVisibility(View.GONE);
    } else {
      mMessageText.setVisibility(View.VISIBLE);
      mMessageText.setText(msg);
    }
    super.show();
  }
}
