package com.jaltero.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltero.newcore.R;
import com.jaltero.util.AppUtil;

/**
 * BaseViewActivity with a search box under the toolbar (hidden until the screen shows mSearchLayout);
 * a search from the keyboard hands the text to doSearch (null when empty), as does clearing the box.
 */
public abstract class BaseSearchViewActivity extends BaseViewActivity {
    protected View mSearchLayout;
    protected EditText mSearchView;

    protected abstract void doSearch(String query);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchLayout = getLayoutInflater().inflate(R.layout.appbar_search_view, mExpandToolbar, false);
        mExpandToolbar.addView(mSearchLayout);
        mSearchLayout.setVisibility(View.GONE);
        mSearchView = mSearchLayout.findViewById(R.id.search_edit);
        final View clear = mSearchLayout.findViewById(R.id.search_clear);
        clear.setVisibility(View.GONE);
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideKeyboard(mSelfActivity, mSearchView);
                    String text = mSearchView.getText().toString();
                    doSearch(text.isEmpty() ? null : text);
                    return true;
                }
                return false;
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setText("");
                AppUtil.hideKeyboard(mSelfActivity, mSearchView);
                doSearch(null);
            }
        });
    }
}
