/*
 * Connects a payment-record row's date, number, amount, local-currency amount, currency, bank and
 * state text views to views in the row layout, together with the wrapper around the local amount,
 * and nulls them all on unbind. The wrapper is bound as a plain View because the row only toggles
 * its visibility.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderReceiveMoneyFragment$RecordHolder_ViewBinding implements Unbinder {
  private OrderReceiveMoneyFragment.RecordHolder target;

  public OrderReceiveMoneyFragment$RecordHolder_ViewBinding(OrderReceiveMoneyFragment.RecordHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. An absent id or a view of another class throws here, and the
    // quoted text names the field in the error.
    target.itemDate = Utils.findRequiredViewAsType(source, R.id.item_date, "field 'itemDate'", TextView.class);
    target.itemNo = Utils.findRequiredViewAsType(source, R.id.item_no, "field 'itemNo'", TextView.class);
    target.itemReceiveMoney = Utils.findRequiredViewAsType(source, R.id.item_receive_money, "field 'itemReceiveMoney'", TextView.class);
    target.itemLocalReceiveMoney = Utils.findRequiredViewAsType(source, R.id.local_receive_money, "field 'itemLocalReceiveMoney'", TextView.class);
    target.itemLocalReceiveMoneyLayout = Utils.findRequiredView(source, R.id.local_receive_money_layout, "field 'itemLocalReceiveMoneyLayout'");
    target.itemCurrencyType = Utils.findRequiredViewAsType(source, R.id.item_currency_type, "field 'itemCurrencyType'", TextView.class);
    target.itemBank = Utils.findRequiredViewAsType(source, R.id.item_bank, "field 'itemBank'", TextView.class);
    target.itemState = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'itemState'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderReceiveMoneyFragment.RecordHolder target = this.target;
    // A second unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDate = null;
    target.itemNo = null;
    target.itemReceiveMoney = null;
    target.itemLocalReceiveMoney = null;
    target.itemLocalReceiveMoneyLayout = null;
    target.itemCurrencyType = null;
    target.itemBank = null;
    target.itemState = null;
  }
}
