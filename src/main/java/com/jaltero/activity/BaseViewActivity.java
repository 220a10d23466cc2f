/*
 * Provides a common screen shell for subclasses. onCreate inflates a layout with toolbar, progress
 * view, FAB, bottom bar and title area, binds them to protected fields and wires their listeners.
 * It then adds the view returned by onAppendView to the content container. Toolbar navigation and
 * the back key both end in onFinish, which reports mResult before finishing. The title button
 * opens the popup menu that enableTitleSpinner builds, and item picks flow back through
 * onTitleMenuItemClick.
 */
package com.jaltero.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltero.ncui.dialog.ProgressDialog;
import com.jaltero.newcore.R;
import com.jaltero.widgets.ProgressView;
import com.jaltero.widgets.popupmenu.OnMenuItemClickListener;
import com.jaltero.widgets.popupmenu.PopupMenu;
import com.jaltero.widgets.popupmenu.PopupMenuItem;
import com.jaltero.widgets.popupmenu.SelectPopupMenuItem;

public abstract class BaseViewActivity extends AbsBaseActivity {

    protected Toolbar mToolbar;
    protected FrameLayout mContainer;
    protected ProgressView mProgress;
    protected FrameLayout mExpandToolbar;
    protected AppCompatSpinner mTitleSpinner;
    protected FrameLayout mBottomBar;
    protected FloatingActionButton mFab;
    protected RelativeLayout mAppBarContent;
    protected View mTitleView;
    protected TextView mTitleText;
    private PopupMenu mPopupMenu;

    /**
     * Called once at the end of onCreate, after every field is bound and the toolbar is the
     * support action bar; a null return leaves the container empty so a subclass can fill it
     * another way.
     */
    protected abstract View onAppendView();

    /**
     * Result code that onFinish passes to setResult; it starts as RESULT_CANCELED, so leaving by
     * back key or navigation reports cancel unless a subclass changes it first.
     */
    public int mResult = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.activity_base_appbar);
        mToolbar = findViewById(R.id.toolbar);
        mProgress = findViewById(R.id.layout_progress);
        mContainer = findViewById(R.id.parent);
        mExpandToolbar = findViewById(R.id.expand_toolbar);
        mTitleSpinner = findViewById(R.id.title_spinner);
        mBottomBar = findViewById(R.id.bottom_bar);
        mFab = findViewById(R.id.fab);
        mAppBarContent = findViewById(R.id.appbar_content);
        mFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick();
            }
        });
        mTitleView = findViewById(R.id.title_layout);
        mTitleText = findViewById(R.id.title_text);
        Button titleBtn = findViewById(R.id.title_btn);
        titleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the menu anchored at the title text; mPopupMenu is only assigned in
                // enableTitleSpinner.
                mPopupMenu.showStart(mTitleText);
            }
        });
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        View view = onAppendView();
        if (view != null) {
            mContainer.addView(view);
        }
    }

    /**
     * Empty hook that subclasses override to react to FAB taps.
     */
    protected void onFabClick() {

    }

    /**
     * Single exit path shared by the back key and the toolbar navigation icon.
     */
    protected void onFinish() {
        setResult(mResult);
        finish();
    }

    protected void showProgressDialog() {
        ProgressDialog.Companion.show(this);
    }

    protected void hideProgressDialog() {
        ProgressDialog.Companion.dismiss();
    }

    /**
     * Empty hook; position is the index into the titles array given to enableTitleSpinner.
     */
    protected void onTitleMenuItemClick(int position) {

    }

    /**
     * Shows the title area and builds a fresh popup with one selectable item per title; a null
     * array changes nothing. The first title is shown and marked selected: {"Day","Week"} shows
     * Day, and picking position 1 calls onTitleMenuItemClick(1) and then shows Week.
     */
    protected void enableTitleSpinner(final String[] titles) {
        if (titles != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mPopupMenu = new PopupMenu(BaseViewActivity.this);
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                boolean isSelect = false;
                if (i == 0) {
                    mTitleText.setText(title);
                    isSelect = true;
                }
                PopupMenuItem item = new SelectPopupMenuItem.Builder(this)
                        .setText(title)
                        .setSelected(isSelect).build();
                mPopupMenu.addMenuItem(item);
            }
            mPopupMenu.setOnItemClickListener(new OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position) {
                    // The subclass hook runs before the title text changes and the menu closes.
                    onTitleMenuItemClick(position);
                    mTitleText.setText(titles[position]);
                    mPopupMenu.dismiss();
                }
            });
            // Hides the action bar's own title so only the custom title area shows one.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * Casts the content's layout params to AppBarLayout's, so appbar_content must sit directly
     * inside an AppBarLayout; the flags make it scroll off, come back on any downward scroll, and
     * snap fully open or shut.
     */
    protected void enableAppBarScroll() {
        AppBarLayout.LayoutParams params
                = (AppBarLayout.LayoutParams) mAppBarContent.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
    }
}
