/*
 * Fills the three text fields of a CommentHolder from one comment row view by id, failing if any
 * view is missing or has the wrong type. unbind nulls all three fields so the holder drops its
 * references to the row.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderCommentActivity$CommentHolder_ViewBinding implements Unbinder {
  private OrderCommentActivity.CommentHolder target;

  public OrderCommentActivity$CommentHolder_ViewBinding(OrderCommentActivity.CommentHolder target,
      View source) {
    this.target = target;

    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemCustomer = Utils.findRequiredViewAsType(source, R.id.item_customer, "field 'itemCustomer'", TextView.class);
    target.itemComment = Utils.findRequiredViewAsType(source, R.id.item_comment, "field 'itemComment'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderCommentActivity.CommentHolder target = this.target;
    // Only one unbind is allowed; the target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemCustomer = null;
    target.itemComment = null;
  }
}
