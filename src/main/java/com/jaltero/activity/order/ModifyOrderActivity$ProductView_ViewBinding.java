/*
 * Connects an order product row to its views. Names, image, price and currency labels, the
 * quantity layout, the total, the remark edit and the deadline rows become fields on the row. Five
 * of those views, the delete, edit, copy, deadline and need-deadline controls, also forward clicks
 * to the row's handlers through debouncing listeners. The row itself is searched, so its layout
 * must be inflated before binding, and any missing id or wrong widget type throws. unbind nulls
 * every field first, then removes the five listeners, and calling it again throws.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.NumberLayout;

public class ModifyOrderActivity$ProductView_ViewBinding implements Unbinder {
  private ModifyOrderActivity.ProductView target;

  /**
   * These five click views duplicate target fields but are kept here so unbind can still reach
   * them after the target's fields are nulled.
   */
  private View deleteBtnClickView;

  private View editBtnClickView;

  private View copyBtnClickView;

  private View deadlineClickView;

  private View needDeadlineClickView;

  public ModifyOrderActivity$ProductView_ViewBinding(ModifyOrderActivity.ProductView target) {
    // The row is both the object receiving the fields and the root searched for child ids.
    this(target, target);
  }

  public ModifyOrderActivity$ProductView_ViewBinding(final ModifyOrderActivity.ProductView target,
      View source) {
    this.target = target;

    View view;
    target.itemNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'itemNameText'", TextView.class);
    target.itemAttributesText = Utils.findRequiredViewAsType(source, R.id.attributes_text, "field 'itemAttributesText'", TextView.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'itemImageView'", ImageView.class);
    target.itemPriceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'itemPriceLabel'", TextView.class);
    // The two currency type labels and the two currency labels are distinct ids; swapping them in
    // the layout would still bind without error, since all four are TextViews.
    target.itemCurrencyType1 = Utils.findRequiredViewAsType(source, R.id.currency_type1, "field 'itemCurrencyType1'", TextView.class);
    target.itemCurrencyType2 = Utils.findRequiredViewAsType(source, R.id.currency_type2, "field 'itemCurrencyType2'", TextView.class);
    target.itemCurrency1 = Utils.findRequiredViewAsType(source, R.id.currency1, "field 'itemCurrency1'", TextView.class);
    target.itemCurrency2 = Utils.findRequiredViewAsType(source, R.id.currency2, "field 'itemCurrency2'", TextView.class);
    target.itemRate2 = Utils.findRequiredViewAsType(source, R.id.rate2, "field 'itemRate2'", TextView.class);
    // Must be the NumberLayout widget; any other view at this id fails the type check.
    target.itemNumberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'itemNumberLayout'", NumberLayout.class);
    target.itemNumberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'itemNumberText'", TextView.class);
    target.itemTotalRatePrice = Utils.findRequiredViewAsType(source, R.id.total_rate_price, "field 'itemTotalRatePrice'", TextView.class);
    target.itemCurrencyType = Utils.findRequiredViewAsType(source, R.id.currency_type, "field 'itemCurrencyType'", TextView.class);
    target.itemRemarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'itemRemarkEdit'", EditText.class);
    // Stored as a plain View, so any widget at this id works; the description string names both
    // the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'itemDeleteBtn' and method 'onDeleteClick'");
    target.itemDeleteBtn = view;
    deleteBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // Clicks here call onModifyClick, a handler name that does not follow the view id.
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'itemEditBtn' and method 'onModifyClick'");
    target.itemEditBtn = view;
    editBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_btn, "field 'itemCopyBtn' and method 'onCopyClick'");
    target.itemCopyBtn = view;
    copyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
    // The deadline row takes the click, while its text is bound separately below as deadLineText.
    view = Utils.findRequiredView(source, R.id.item_deadline, "field 'itemDeadline' and method 'onDeadlineClick'");
    target.itemDeadline = view;
    deadlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeadlineClick();
      }
    });
    target.deadLineText = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'deadLineText'", TextView.class);
    // Same pattern as the deadline row: the container gets the click listener, and need_deadline
    // holds the text.
    view = Utils.findRequiredView(source, R.id.item_need_deadline, "field 'itemNeedDeadlineView' and method 'onNeedDeadlineClick'");
    target.itemNeedDeadlineView = view;
    needDeadlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedDeadlineClick();
      }
    });
    target.itemNeedDeadlineText = Utils.findRequiredViewAsType(source, R.id.need_deadline, "field 'itemNeedDeadlineText'", TextView.class);
    // Both arrow views are fields only, with no listener, so unbind has nothing to detach for
    // them.
    target.itemDeadlineArrow = Utils.findRequiredView(source, R.id.deadline_arrow, "field 'itemDeadlineArrow'");
    target.itemNeedDeadlineArrow = Utils.findRequiredView(source, R.id.need_deadline_arrow, "field 'itemNeedDeadlineArrow'");
  }

  @Override
  public void unbind() {
    ModifyOrderActivity.ProductView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeat call throws at the check above before touching any
    // view.
    this.target = null;

    target.itemNameText = null;
    target.itemAttributesText = null;
    target.itemImageView = null;
    target.itemPriceLabel = null;
    target.itemCurrencyType1 = null;
    target.itemCurrencyType2 = null;
    target.itemCurrency1 = null;
    target.itemCurrency2 = null;
    target.itemRate2 = null;
    target.itemNumberLayout = null;
    target.itemNumberText = null;
    target.itemTotalRatePrice = null;
    target.itemCurrencyType = null;
    target.itemRemarkEdit = null;
    target.itemDeleteBtn = null;
    target.itemEditBtn = null;
    target.itemCopyBtn = null;
    target.itemDeadline = null;
    target.deadLineText = null;
    target.itemNeedDeadlineView = null;
    target.itemNeedDeadlineText = null;
    target.itemDeadlineArrow = null;
    target.itemNeedDeadlineArrow = null;

    // The listeners are detached after the fields are nulled. They capture the row, so leaving
    // them would let later clicks call handlers on a row without its views.
    deleteBtnClickView.setOnClickListener(null);
    deleteBtnClickView = null;
    editBtnClickView.setOnClickListener(null);
    editBtnClickView = null;
    copyBtnClickView.setOnClickListener(null);
    copyBtnClickView = null;
    deadlineClickView.setOnClickListener(null);
    deadlineClickView = null;
    needDeadlineClickView.setOnClickListener(null);
    needDeadlineClickView = null;
  }
}
