/*
 * Generated ButterKnife binder for PhotoDialog that looks up a zoomable PhotoView and a
 * ProgressView in the dialog window, and clears both fields on unbind.
 */
package com.jaltero.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltero.newcore.R;

public class PhotoDialog_ViewBinding implements Unbinder {
  private PhotoDialog target;

  public PhotoDialog_ViewBinding(PhotoDialog target) {
    // Lookups go through the decor view, so PhotoDialog must set its content view before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoDialog_ViewBinding(PhotoDialog target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    // ProgressView is this package's own view, found under R.id.layout_progress.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mProgress'", ProgressView.class);
  }

  @Override
  public void unbind() {
    PhotoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mProgress = null;
  }
}
