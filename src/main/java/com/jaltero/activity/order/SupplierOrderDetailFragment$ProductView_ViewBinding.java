/*
 * Connects a product row's child views to the row's fields and sends taps on the total-price area
 * to the row's click handler. The constructor looks up each child by id under the given root and
 * throws on any missing or wrongly typed view. It keeps the one clickable view so unbind can
 * detach its listener. unbind nulls every field and then removes that listener; it may run once,
 * since a second call throws. Between binding and unbinding, the row's code can rely on every
 * bound field being non-null.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class SupplierOrderDetailFragment$ProductView_ViewBinding implements Unbinder {
  private SupplierOrderDetailFragment.ProductView target;

  /**
   * Kept apart from the row's own field so unbind can still reach the clickable view and clear its
   * listener after that field has been nulled.
   */
  private View view7f0b02ca;

  public SupplierOrderDetailFragment$ProductView_ViewBinding(SupplierOrderDetailFragment.ProductView target) {
    // The row serves as both target and search root, so every id bound below must be found within
    // the row's own hierarchy.
    this(target, target);
  }

  public SupplierOrderDetailFragment$ProductView_ViewBinding(SupplierOrderDetailFragment.ProductView target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is absent under
    // source or the view is not of the given class. A layout change that drops or retypes one of
    // these views therefore fails here at bind time, not later when the field is used.
    target.itemIcUpdown = Utils.findRequiredViewAsType(source, R.id.ic_updown, "field 'itemIcUpdown'", ImageView.class);
    target.itemNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'itemNameText'", TextView.class);
    target.itemAttributesText = Utils.findRequiredViewAsType(source, R.id.attributes_text, "field 'itemAttributesText'", TextView.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'itemImageView'", ImageView.class);
    target.itemPriceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'itemPriceLabel'", TextView.class);
    target.itemCurrencyType1 = Utils.findRequiredViewAsType(source, R.id.currency_type1, "field 'itemCurrencyType1'", TextView.class);
    target.itemOldCurrency1 = Utils.findRequiredViewAsType(source, R.id.old_currency1, "field 'itemOldCurrency1'", TextView.class);
    target.itemCurrency1 = Utils.findRequiredViewAsType(source, R.id.currency1, "field 'itemCurrency1'", TextView.class);
    target.itemLocalCurrency1 = Utils.findRequiredViewAsType(source, R.id.local_currency1, "field 'itemLocalCurrency1'", TextView.class);
    target.itemCurrencyType2 = Utils.findRequiredViewAsType(source, R.id.currency_type2, "field 'itemCurrencyType2'", TextView.class);
    target.itemOldCurrency2 = Utils.findRequiredViewAsType(source, R.id.old_currency2, "field 'itemOldCurrency2'", TextView.class);
    target.itemCurrency2 = Utils.findRequiredViewAsType(source, R.id.currency2, "field 'itemCurrency2'", TextView.class);
    target.itemLocalCurrency2 = Utils.findRequiredViewAsType(source, R.id.local_currency2, "field 'itemLocalCurrency2'", TextView.class);
    target.itemRate2 = Utils.findRequiredViewAsType(source, R.id.rate2, "field 'itemRate2'", TextView.class);
    target.itemNumberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'itemNumberText'", TextView.class);
    target.itemDeliveryText = Utils.findRequiredViewAsType(source, R.id.delivery_text, "field 'itemDeliveryText'", TextView.class);
    target.itemOldDeliveryText = Utils.findRequiredViewAsType(source, R.id.old_delivery_text, "field 'itemOldDeliveryText'", TextView.class);
    target.itemTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.total_rate_price, "field 'itemTotalTaxPrice'", TextView.class);
    target.itemOldTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.old_total_rate_price, "field 'itemOldTotalTaxPrice'", TextView.class);
    target.itemCurrencyType = Utils.findRequiredViewAsType(source, R.id.currency_type, "field 'itemCurrencyType'", TextView.class);
    target.itemLocalTotalTaxPrice = Utils.findRequiredViewAsType(source, R.id.local_rate_price, "field 'itemLocalTotalTaxPrice'", TextView.class);
    target.itemTotalNoTaxPrice = Utils.findRequiredViewAsType(source, R.id.total_no_rate_price, "field 'itemTotalNoTaxPrice'", TextView.class);
    target.itemOldTotalNoTaxPrice = Utils.findRequiredViewAsType(source, R.id.old_total_no_rate_price, "field 'itemOldTotalNoTaxPrice'", TextView.class);
    target.itemCurrencyType3 = Utils.findRequiredViewAsType(source, R.id.currency_type3, "field 'itemCurrencyType3'", TextView.class);
    target.itemLocalTotalNoTaxPrice = Utils.findRequiredViewAsType(source, R.id.local_no_rate_price, "field 'itemLocalTotalNoTaxPrice'", TextView.class);
    target.itemTaxMoney = Utils.findRequiredViewAsType(source, R.id.rate_price, "field 'itemTaxMoney'", TextView.class);
    target.itemOldTaxMoney = Utils.findRequiredViewAsType(source, R.id.old_rate_price, "field 'itemOldTaxMoney'", TextView.class);
    target.itemCurrencyType4 = Utils.findRequiredViewAsType(source, R.id.currency_type4, "field 'itemCurrencyType4'", TextView.class);
    target.itemLocalTaxMoney = Utils.findRequiredViewAsType(source, R.id.local_rate, "field 'itemLocalTaxMoney'", TextView.class);
    // The message names both the field and the handler, so a missing view reports both places that
    // depend on it.
    View view = Utils.findRequiredView(source, R.id.item_total_rate_price, "field 'itemTotalRatePrice' and method 'onTotalRatePriceClick'");
    target.itemTotalRatePrice = view;
    // Saved here as well as on the target, because the target's field is cleared before the
    // listener is removed in unbind.
    view7f0b02ca = view;
    // The debouncing listener drops clicks that arrive before the re-enable it posts after the
    // first click has run, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures target directly, so the row would still get clicks after unbind
        // unless the listener is removed there.
        target.onTotalRatePriceClick();
      }
    });
    // This and the other layouts and markers bound with findRequiredView are typed only as View,
    // so the row can call only View methods on them without a cast. The text views are bound with
    // their TextView type.
    target.itemTotalNoTaxLayout = Utils.findRequiredView(source, R.id.total_no_rate_layout, "field 'itemTotalNoTaxLayout'");
    target.itemCommentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'itemCommentLayout'");
    target.itemRemarkText = Utils.findRequiredViewAsType(source, R.id.remark_text, "field 'itemRemarkText'", TextView.class);
    target.itemNoTaxLayout = Utils.findRequiredView(source, R.id.no_tax_layout, "field 'itemNoTaxLayout'");
    target.itemLocalTotalTaxPriceLayout = Utils.findRequiredView(source, R.id.local_total_tax_price_layout, "field 'itemLocalTotalTaxPriceLayout'");
    target.itemLocalTotalNoTaxPriceLayout = Utils.findRequiredView(source, R.id.local_total_no_tax_price_layout, "field 'itemLocalTotalNoTaxPriceLayout'");
    target.itemLocalTaxMoneyLayout = Utils.findRequiredView(source, R.id.local_tax_money_layout, "field 'itemLocalTaxMoneyLayout'");
    target.itemReturnFlag = Utils.findRequiredView(source, R.id.return_flag, "field 'itemReturnFlag'");
    target.itemDeadLine = Utils.findRequiredView(source, R.id.dead_line, "field 'itemDeadLine'");
    target.itemDeadLineText = Utils.findRequiredViewAsType(source, R.id.dead_line_text, "field 'itemDeadLineText'", TextView.class);
    target.itemNeedDeadLine = Utils.findRequiredView(source, R.id.need_dead_line, "field 'itemNeedDeadLine'");
    target.itemNeedDeadLineText = Utils.findRequiredViewAsType(source, R.id.need_dead_line_text, "field 'itemNeedDeadLineText'", TextView.class);
    target.itemLockWarehouse = Utils.findRequiredView(source, R.id.item_lock_warehouse, "field 'itemLockWarehouse'");
    // Last lookup; if any earlier lookup threw, this field and the click listener set above are
    // never reached.
    target.lockWarehouseQuantityText = Utils.findRequiredViewAsType(source, R.id.tv_lock_warehouse_quantity, "field 'lockWarehouseQuantityText'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplierOrderDetailFragment.ProductView target = this.target;
    // Throws if this binding was already unbound, because the first unbind drops the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what marks the binding as spent for the check above.
    this.target = null;

    target.itemIcUpdown = null;
    target.itemNameText = null;
    target.itemAttributesText = null;
    target.itemImageView = null;
    target.itemPriceLabel = null;
    target.itemCurrencyType1 = null;
    target.itemOldCurrency1 = null;
    target.itemCurrency1 = null;
    target.itemLocalCurrency1 = null;
    target.itemCurrencyType2 = null;
    target.itemOldCurrency2 = null;
    target.itemCurrency2 = null;
    target.itemLocalCurrency2 = null;
    target.itemRate2 = null;
    target.itemNumberText = null;
    target.itemDeliveryText = null;
    target.itemOldDeliveryText = null;
    target.itemTotalTaxPrice = null;
    target.itemOldTotalTaxPrice = null;
    target.itemCurrencyType = null;
    target.itemLocalTotalTaxPrice = null;
    target.itemTotalNoTaxPrice = null;
    target.itemOldTotalNoTaxPrice = null;
    target.itemCurrencyType3 = null;
    target.itemLocalTotalNoTaxPrice = null;
    target.itemTaxMoney = null;
    target.itemOldTaxMoney = null;
    target.itemCurrencyType4 = null;
    target.itemLocalTaxMoney = null;
    target.itemTotalRatePrice = null;
    target.itemTotalNoTaxLayout = null;
    target.itemCommentLayout = null;
    target.itemRemarkText = null;
    target.itemNoTaxLayout = null;
    target.itemLocalTotalTaxPriceLayout = null;
    target.itemLocalTotalNoTaxPriceLayout = null;
    target.itemLocalTaxMoneyLayout = null;
    target.itemReturnFlag = null;
    target.itemDeadLine = null;
    target.itemDeadLineText = null;
    target.itemNeedDeadLine = null;
    target.itemNeedDeadLineText = null;
    target.itemLockWarehouse = null;
    target.lockWarehouseQuantityText = null;

    // Done through the saved reference, since target.itemTotalRatePrice is already null at this
    // point; it detaches the listener that still holds the row.
    view7f0b02ca.setOnClickListener(null);
    view7f0b02ca = null;
  }
}
