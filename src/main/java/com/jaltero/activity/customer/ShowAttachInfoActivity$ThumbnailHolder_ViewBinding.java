/*
 * Fills the five view fields of a ShowAttachInfoActivity.ThumbnailHolder from its item view by
 * resource id, and nulls them again in unbind. ButterKnife.bind finds this class by the holder's
 * binary class name plus "_ViewBinding", so the name must keep that form.
 */
package com.jaltero.activity.customer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class ShowAttachInfoActivity$ThumbnailHolder_ViewBinding implements Unbinder {
  private ShowAttachInfoActivity.ThumbnailHolder target;

  @UiThread
  public ShowAttachInfoActivity$ThumbnailHolder_ViewBinding(ShowAttachInfoActivity.ThumbnailHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or, for typed lookups, the view has the wrong
    // class; the quoted text names the field in that error.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.imageProgress = Utils.findRequiredViewAsType(source, R.id.image_progress, "field 'imageProgress'", ProgressBar.class);
    target.indicatorLayout = Utils.findRequiredView(source, R.id.indicator_layout, "field 'indicatorLayout'");
    target.imageFailed = Utils.findRequiredViewAsType(source, R.id.image_failed, "field 'imageFailed'", ImageView.class);
    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAttachInfoActivity.ThumbnailHolder target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.imageProgress = null;
    target.indicatorLayout = null;
    target.imageFailed = null;
    target.delete = null;
  }
}
