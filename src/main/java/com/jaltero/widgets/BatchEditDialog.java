/*
 * Shows an AlertDialog with one text field whose OK button stays disabled until a remote check
 * reports the typed batch value as free. showDialog builds the view, greys out and disables the
 * positive button, then hands the view a result listener that re-enables or disables that button.
 * Each edit of non-empty text first disables OK, then sends the text to RestAPI.checkBatch, and
 * acts on the reply only if the field still holds the text that was checked. Empty text disables
 * OK with no request. Pressing OK passes the text to the caller's listener, and reading the text
 * also clears the field.
 */
package com.jaltero.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.newcore.R;
import com.jaltero.util.ToastUtil;

public class BatchEditDialog {
    public interface OnEditListener {
        void onEdit(String text);
    }
    /**
     * okListener may be null, in which case OK only closes the dialog.
     */
    public static void showDialog(final Context context, final OnEditListener okListener) {
        final BatchEditDialogView dlgView = new BatchEditDialogView(context);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dlgView)
                .setTitle("自定义批次")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            // getEditText clears the field, which fires the TextWatcher with empty
                            // text and reports false, so the button is disabled as the dialog
                            // closes.
                            okListener.onEdit(dlgView.getEditText());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // AlertDialog creates its buttons during show(), so this lookup must come after the
        // builder's show() call.
        Button btnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Kept so that a passing check restores the theme's normal color instead of leaving the
        // grey one.
        final int oriColor = btnOk.getCurrentTextColor();
        btnOk.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
        // OK starts disabled, because no check has passed yet.
        btnOk.setEnabled(false);
        // checkBatch only stores the listener; it sends no request by itself.
        dlgView.checkBatch(new BatchEditDialogView.OnCheckResultListener() {
            @Override
            public void onCheckResult(boolean checked) {
                if (checked) {
                    btnOk.setEnabled(true);
                    btnOk.setTextColor(oriColor);
                } else {
                    btnOk.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
                    btnOk.setEnabled(false);
                }
            }
        });
    }

    public static class BatchEditDialogView extends FrameLayout {
        EditText mEditText;
        private OnCheckResultListener mListener;

        public BatchEditDialogView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.dialog_edit_batch, this);
            mEditText = findViewById(R.id.edit);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty field can never pass, so it is rejected without a network call.
                    if (mEditText.getText().length() > 0) {
                        // OK is disabled before the request, so a value that passed earlier cannot
                        // be confirmed after it has been edited.
                        showProgress();
                        if (mListener != null) {
                            mListener.onCheckResult(false);
                        }
                        // Snapshot of the text being checked. For example, if "A1" is sent and the
                        // user then types "A12", the reply for "A1" fails the comparison below and
                        // is ignored.
                        final String number = mEditText.getText().toString();
                        RestAPI.getInstance(getContext()).checkBatch(mEditText.getText().toString(), new OnApiResponse<Boolean>() {

                            @Override
                            public void success(Boolean has) {
                                hideProgress();
                                if (number.equals(mEditText.getText().toString())) {
                                    if (has) {
                                        // OK stays disabled here, because the listener was already
                                        // told false before the request.
                                        mEditText.setError("该库存批次号已存在");
                                    } else {
                                        if (mListener != null) {
                                            mListener.onCheckResult(true);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failed(int type, String msg) {
                                // On failure the button stays disabled; only a further edit sends
                                // a new request.
                                hideProgress();
                                ToastUtil.show(getContext(), msg);
                            }
                        });
                    } else {
                        if (mListener != null) {
                            mListener.onCheckResult(false);
                        }
                    }
                }
            });
        }

        /**
         * Empty hooks called around each request; subclasses may override them to show a busy
         * state.
         */
        protected void showProgress() {

        }

        protected void hideProgress() {

        }

        public void checkBatch(OnCheckResultListener listener) {
            mListener = listener;
        }

        /**
         * Has a side effect: the field is emptied, which in turn fires the TextWatcher.
         */
        public String getEditText() {
            String text = mEditText.getText().toString();
            mEditText.setText("");
            return text;
        }

        public interface OnCheckResultListener {
            void onCheckResult(boolean success);
        }

        public void setError(String err) {
            mEditText.setError(err);
        }
    }


}
