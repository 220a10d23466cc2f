/*
 * Shows an image from a URL full-screen in a frameless dialog, loading it with Picasso into a
 * zoomable PhotoView. A tap on the image, a touch outside it or the back key closes the dialog. If
 * loading fails, the progress view shows an error message with a retry that loads the same URL
 * again.
 */
package com.jaltero.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaltero.newcore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PhotoDialog extends Dialog {
    PhotoView mPhotoView;
    ProgressView mProgress;
    public PhotoDialog(Context context) {
        super(context, R.style.dialog_no_frame);
        setContentView(R.layout.dialog_photo);
        mPhotoView = findViewById(R.id.photo_view);
        mProgress = findViewById(R.id.layout_progress);
        // The window size is set after setContentView so that the dialog fills the whole screen
        // rather than wrapping its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mPhotoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
    }

    /**
     * The load starts before the dialog is shown; Picasso calls back later, after show() has
     * returned.
     */
    public void show(final String url) {
        loadImage(url);
        show();
    }

    private void loadImage(final String url) {
        Picasso.with(getContext()).load(url).into(mPhotoView, new Callback() {
            @Override
            public void onSuccess() {
                // The layout may lack the progress view, so every use of it is guarded.
                if (mProgress != null) {
                    mProgress.hide();
                }
            }

            @Override
            public void onError() {
                if (mProgress != null) {
                    mProgress.failed(getContext().getString(R.string.image_load_failed), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry calls loadImage again with the same URL, so each failure
                            // offers another retry.
                            loadImage(url);
                        }
                    });
                }
            }
        });
    }
}
