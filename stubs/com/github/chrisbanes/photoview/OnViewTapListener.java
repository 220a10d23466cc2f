/*
 * Stand-in for com.github.chrisbanes:PhotoView (OnViewTapListener), which no registry here serves.
 * Told of a single tap on a PhotoView, with the tap's position in the view.
 */
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
