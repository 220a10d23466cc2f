package com.jaltero.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltero.ncui.base.NCProgressWheel;
import com.jaltero.newcore.R;

/**
 * Loading cover of a screen: a progress wheel while loading, or the failure message with a retry button.
 */
public class ProgressView extends FrameLayout {
    @BindView(R.id.progress)
    NCProgressWheel mProgress;
    @BindView(R.id.failed_layout)
    View mFailedLayout;
    @BindView(R.id.failed_text)
    TextView mFailedText;
    @BindView(R.id.retry_btn)
    Button mRetryBtn;

    private OnClickListener mRetryListener;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_progress, this);
        // Binding needs the views inflated just above, so the order matters.
        ButterKnife.bind(this, this);
        // the cover takes the touches meant for the content under it
        setClickable(true);
    }

    public void show() {
        setVisibility(VISIBLE);
        // show() always returns to the wheel and hides any earlier failure.
        mProgress.setVisibility(VISIBLE);
        mFailedLayout.setVisibility(GONE);
    }

    public void hide() {
        // Only the cover is hidden; its inner state stays until the next show or failed.
        setVisibility(GONE);
    }

    public void failed(String message, OnClickListener retryListener) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mFailedLayout.setVisibility(VISIBLE);
        mFailedText.setText(message);
        // A null listener hides the retry button. Only the last listener passed is called.
        mRetryListener = retryListener;
        mRetryBtn.setVisibility(retryListener == null ? GONE : VISIBLE);
    }

    public void setRetryText(String text) {
        mRetryBtn.setText(text);
    }

    @OnClick(R.id.retry_btn)
    void onRetryClick() {
        if (mRetryListener != null) {
            // The listener receives the retry button as its view.
            mRetryListener.onClick(mRetryBtn);
        }
    }
}
