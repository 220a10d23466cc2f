/*
 * Lets the user change their password through three fields: old password, new password and the new
 * password repeated, each with a grey-tinted lock icon. The fields are bound to the layout
 * inflated in onAppendView, and onCreate's tinting relies on that binding having been done. On
 * confirm, checkInput validates the fields locally, then the old and new passwords go to the
 * server while a progress dialog is shown. Request subscriptions are collected in a
 * CompositeDisposable that onDestroy clears, so a late response does not reach the callbacks of a
 * destroyed screen.
 */
package com.jaltero.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.ApiManager;
import com.jaltero.ncbase.network.ResponseObserver;
import com.jaltero.ncbase.network.RxSchedulers;
import com.jaltero.newcore.R;
import com.jaltero.util.AppUtil;
import com.jaltero.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ModifyPwdActivity extends BaseViewActivity {

    @BindView(R.id.old_pwd_img)
    ImageView mOldPwdImg;
    @BindView(R.id.new_pwd_img)
    ImageView mNewPwdImg;
    @BindView(R.id.new_pwd_again_img)
    ImageView mNewPwdAgainImg;
    @BindView(R.id.old_pwd_et)
    EditText mOldPwdEdit;
    @BindView(R.id.new_pwd_et)
    EditText mNewPwdEdit;
    @BindView(R.id.new_pwd_again_et)
    EditText mNewPwdAgainEdit;

    /**
     * Holds every in-flight request subscription. clear() disposes them and leaves the container
     * usable for later additions.
     */
    private CompositeDisposable mRequestDisposables = new CompositeDisposable();

    @Override
    protected View onAppendView() {
        View v = getLayoutInflater().inflate(R.layout.view_modify_pwd, null);
        // Binds the annotated fields and the confirm click handler by searching this inflated
        // view, not the window.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("修改密码");

        // Each call tints one bound icon with the same grey colour; the fields must be non-null
        // here.
        AppUtil.setImageViewTint(this, mOldPwdImg, R.mipmap.ic_lock_outline_white_24dp, R.color.icon_grey);
        AppUtil.setImageViewTint(this, mNewPwdImg, R.mipmap.ic_lock_white_24dp, R.color.icon_grey);
        AppUtil.setImageViewTint(this, mNewPwdAgainImg, R.mipmap.ic_lock_white_24dp, R.color.icon_grey);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps onSuccess from showing a toast on, or calling
        // finish() for, an already destroyed activity.
        mRequestDisposables.clear();
        super.onDestroy();
    }

    @OnClick(R.id.confirm)
    void onConfirmClick() {

        // Each failed check has already shown its own toast, so the click just ends here.
        if (!checkInput()) {
            return;
        }

        // Both onSuccess and onFailed hide this dialog, so it never stays up after a response.
        showProgressDialog();
        ApiManager.INSTANCE.getApiService(this)
                .modifyPwd(mOldPwdEdit.getText().toString(), mNewPwdEdit.getText().toString())
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onSuccess(Object success) {
                        hideProgressDialog();
                        Toast.makeText(ModifyPwdActivity.this, R.string.modify_password_success, Toast.LENGTH_SHORT).show();
                        // A successful change closes the screen.
                        finish();
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        hideProgressDialog();
                        // Shows the message text the failure callback received.
                        ToastUtil.show(ModifyPwdActivity.this, msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here is what lets onDestroy cancel a pending request.
                        mRequestDisposables.add(d);
                    }
                });
    }

    /**
     * Returns true only when the old and new passwords are non-empty and the repeated value equals
     * the new one. The checks run in that order, and only the first failure is toasted. Nothing is
     * trimmed, so a single space counts as non-empty. Example: old "a", new "b", repeated "c"
     * passes the two empty checks, fails the match and returns false.
     */
    private boolean checkInput() {
        String oldPwd = mOldPwdEdit.getText().toString();
        String newPwd = mNewPwdEdit.getText().toString();
        String newAgainPwd = mNewPwdAgainEdit.getText().toString();
        if (oldPwd.isEmpty()) {
            ToastUtil.show(this, getString(R.string.old_pwd_toast));
            return false;
        }
        if (newPwd.isEmpty()) {
            ToastUtil.show(this, getString(R.string.new_pwd_toast));
            return false;
        }
        // equals is exact, so "abc" against "abc " is a mismatch.
        if (!newPwd.equals(newAgainPwd)) {
            ToastUtil.show(this, getString(R.string.new_pwd_again_toast));
            return false;
        }
        return true;
    }
}
