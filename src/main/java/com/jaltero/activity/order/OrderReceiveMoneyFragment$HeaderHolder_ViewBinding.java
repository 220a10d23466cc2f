/*
 * Connects the receive-money header row's fields to views found in the row layout, and nulls them
 * on unbind. The three currency labels, customer name, the delivery, paid and unpaid amounts,
 * their two labels and the extra-paid note are looked up as TextView. The pay-header container is
 * kept as a plain View, since the header only changes its layout height. Every lookup is required,
 * so a missing id or a view of the wrong class throws while the holder is being built, and the
 * message names the field.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class OrderReceiveMoneyFragment$HeaderHolder_ViewBinding implements Unbinder {
  private OrderReceiveMoneyFragment.HeaderHolder target;

  public OrderReceiveMoneyFragment$HeaderHolder_ViewBinding(OrderReceiveMoneyFragment.HeaderHolder target,
      View source) {
    this.target = target;

    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", TextView.class);
    target.itemCurrencyType1 = Utils.findRequiredViewAsType(source, R.id.currency_type1, "field 'itemCurrencyType1'", TextView.class);
    target.itemCurrencyType2 = Utils.findRequiredViewAsType(source, R.id.currency_type2, "field 'itemCurrencyType2'", TextView.class);
    target.itemCurrencyType3 = Utils.findRequiredViewAsType(source, R.id.currency_type3, "field 'itemCurrencyType3'", TextView.class);
    target.deliveryMoney = Utils.findRequiredViewAsType(source, R.id.delivery_money, "field 'deliveryMoney'", TextView.class);
    target.paidMoney = Utils.findRequiredViewAsType(source, R.id.paid_money, "field 'paidMoney'", TextView.class);
    target.unpaidMoney = Utils.findRequiredViewAsType(source, R.id.unpaid_money, "field 'unpaidMoney'", TextView.class);
    target.paidLabel = Utils.findRequiredViewAsType(source, R.id.paid_label, "field 'paidLabel'", TextView.class);
    target.unpaidLabel = Utils.findRequiredViewAsType(source, R.id.unpaid_label, "field 'unpaidLabel'", TextView.class);
    target.extraPaid = Utils.findRequiredViewAsType(source, R.id.extra_paid, "field 'extraPaid'", TextView.class);
    target.itemPayHeader2 = Utils.findRequiredView(source, R.id.pay_header2, "field 'itemPayHeader2'");
  }

  @Override
  public void unbind() {
    OrderReceiveMoneyFragment.HeaderHolder target = this.target;
    // Unbind works once. Target is nulled before the fields are cleared, so a repeated call finds
    // null and throws instead of touching a holder that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerName = null;
    target.itemCurrencyType1 = null;
    target.itemCurrencyType2 = null;
    target.itemCurrencyType3 = null;
    target.deliveryMoney = null;
    target.paidMoney = null;
    target.unpaidMoney = null;
    target.paidLabel = null;
    target.unpaidLabel = null;
    target.extraPaid = null;
    target.itemPayHeader2 = null;
  }
}
