/*
 * Shows a full-screen text field for an order comment and saves it through RestAPI when the menu's
 * finish item is tapped. The intent supplies the order id, a type that picks which endpoint is
 * called, and an optional existing comment that pre-fills the field. A progress dialog covers the
 * request. On success the activity returns RESULT_OK and closes; on failure it shows the server
 * message and stays open.
 */
package com.jaltero.activity.order;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.newcore.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.ToastUtil;

public class OrderAddCommentActivity extends BaseViewActivity {

    /**
     * Holds the comment text. It is built in onAppendView, and onCreate and the save handler rely
     * on it being non-null by the time they run.
     */
    protected EditText mCommentEdit;

    /**
     * Taken from the "orderId" extra. It is 0 when the extra is absent, and that value is still
     * sent to the server.
     */
    private Long mOrderId;
    /**
     * Taken from the "type" extra, default 1. The value 2 selects updatePurchaseComment and any
     * other value selects modifyOrderComment.
     */
    private int mType;

    @Override
    protected View onAppendView() {
        // MATCH_PARENT in both directions makes the field fill the content area, so a tap anywhere
        // in it focuses the editor.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCommentEdit = new EditText(this);
        mCommentEdit.setLayoutParams(params);
        mCommentEdit.setTextSize(16);
        mCommentEdit.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
        int padding = DPUtil.dpToPx(16, this);
        int vpadding = DPUtil.dpToPx(10, this);
        mCommentEdit.setPadding(padding, vpadding, padding, vpadding);
        mCommentEdit.setHint(R.string.comment_hint);
        // Gravity.TOP starts the text and hint at the top. Without it they would sit vertically
        // centred in the full-height field.
        mCommentEdit.setGravity(Gravity.TOP);
        return mCommentEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.comment_label);

        // Example: an intent without "type" gives mType 1, so saving goes to modifyOrderComment
        // for the given orderId.
        mOrderId = getIntent().getLongExtra("orderId", 0L);
        mType = getIntent().getIntExtra("type", 1);

        String comment = getIntent().getStringExtra("comment");
        // The field is pre-filled only when a comment extra is present; otherwise it shows the
        // hint.
        if (comment != null) {
            mCommentEdit.setText(comment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add_comment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the finish item does work. The method returns true for every item, so no other
        // selection is passed on.
        if (itemId == R.id.finish) {
            String content = mCommentEdit.getText().toString();
            // isEmpty rejects only zero-length text; a comment of spaces passes and is sent to the
            // server.
            if (content.isEmpty()) {
                ToastUtil.show(this, getString(R.string.add_comment_toast));
            } else {
                // The dialog shown here is hidden in both callbacks of whichever request follows.
                showProgressDialog();

                if (mType == 2) {
                    RestAPI.getInstance(this).updatePurchaseComment(mOrderId, content, new OnApiResponse() {
                        @Override
                        public void success(Object data) {
                            // Once the activity is finishing, the callback returns without
                            // touching the dialog, toasts or result.
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressDialog();
                            Toast.makeText(OrderAddCommentActivity.this, R.string.add_comment_success, Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the activity that started this one that the comment
                            // was saved.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void failed(int code, String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressDialog();
                            // On failure the activity stays open with the text intact, so tapping
                            // finish again resends it.
                            ToastUtil.show(OrderAddCommentActivity.this, msg);
                        }
                    });
                } else {
                    RestAPI.getInstance(this).modifyOrderComment(mOrderId, content, new OnApiResponse() {
                        @Override
                        public void success(Object data) {
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressDialog();
                            Toast.makeText(OrderAddCommentActivity.this, R.string.add_comment_success, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void failed(int code, String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressDialog();
                            ToastUtil.show(OrderAddCommentActivity.this, msg);
                        }
                    });
                }
            }
        }
        return true;
    }
}
