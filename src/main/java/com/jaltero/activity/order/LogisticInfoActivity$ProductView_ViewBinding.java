/*
 * Connects a product row view to its child views. Six text and tag views and the batch row are
 * stored as fields, and the batch and warehouse rows get click listeners that call the row's
 * handlers. The row itself is the search root, so it must be inflated before binding. unbind
 * clears the fields, then detaches both listeners, and throws if run twice.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class LogisticInfoActivity$ProductView_ViewBinding implements Unbinder {
  private LogisticInfoActivity.ProductView target;

  /**
   * Kept so unbind can remove the batch listener; the same view is also target.itemBatch.
   */
  private View itemBatchClickView;

  /**
   * The warehouse row is not stored on the target, so this is the only reference unbind has for
   * detaching its listener.
   */
  private View itemWarehouseClickView;

  public LogisticInfoActivity$ProductView_ViewBinding(LogisticInfoActivity.ProductView target) {
    // Passing the row as both target and source makes every lookup search the row's own subtree.
    this(target, target);
  }

  public LogisticInfoActivity$ProductView_ViewBinding(final LogisticInfoActivity.ProductView target,
      View source) {
    this.target = target;

    View view;
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemCode = Utils.findRequiredViewAsType(source, R.id.item_code, "field 'itemCode'", TextView.class);
    target.itemAttributes = Utils.findRequiredViewAsType(source, R.id.item_attributes, "field 'itemAttributes'", TextView.class);
    target.itemWarehouseText = Utils.findRequiredViewAsType(source, R.id.warehouse_text, "field 'itemWarehouseText'", TextView.class);
    target.itemNumber = Utils.findRequiredViewAsType(source, R.id.item_number, "field 'itemNumber'", TextView.class);
    target.itemFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'itemFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.item_batch, "field 'itemBatch' and method 'onItemBatchClick'");
    target.itemBatch = view;
    itemBatchClickView = view;
    // The listener captures the final target, so clicks keep calling it until unbind detaches the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemBatchClick();
      }
    });
    target.itemBatchText = Utils.findRequiredViewAsType(source, R.id.batch_text, "field 'itemBatchText'", TextView.class);
    // The message names only the method, because this view is bound for clicks and not as a field.
    view = Utils.findRequiredView(source, R.id.item_warehouse, "method 'onWarehouseClick'");
    itemWarehouseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWarehouseClick();
      }
    });
  }

  @Override
  public void unbind() {
    LogisticInfoActivity.ProductView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemCode = null;
    target.itemAttributes = null;
    target.itemWarehouseText = null;
    target.itemNumber = null;
    target.itemFlowLayout = null;
    target.itemBatch = null;
    target.itemBatchText = null;

    // Listeners are removed after the fields are nulled; without this, a later click would reach a
    // target whose view fields are null.
    itemBatchClickView.setOnClickListener(null);
    itemBatchClickView = null;
    itemWarehouseClickView.setOnClickListener(null);
    itemWarehouseClickView = null;
  }
}
