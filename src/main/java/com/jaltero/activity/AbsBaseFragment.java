package com.jaltero.activity;

import androidx.fragment.app.Fragment;

import com.jaltero.ncui.dialog.ProgressDialog;

/**
 * Base of the order detail pages (order detail, delivery and delivery record tabs).
 */
public abstract class AbsBaseFragment extends Fragment {

    public void showProgressDialog() {
        ProgressDialog.Companion.show(getContext());
    }

    protected void hideProgressDialog() {
        ProgressDialog.Companion.dismiss();
    }
}
