/*
 * Binds EditOrderProductActivity's annotated fields to their views for ButterKnife. The
 * constructor looks up each view by id, assigns it to the matching field, and routes clicks on the
 * switch view to onSwitchEditClick. unbind releases all of these again.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.NumberLayout;

public class EditOrderProductActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private EditOrderProductActivity target;

    /**
     * Kept apart from the target's field so unbind can still remove the click listener after
     * clearing that field.
     */
    private View switchEditClickView;

    public EditOrderProductActivity_ViewBinding(EditOrderProductActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public EditOrderProductActivity_ViewBinding(final EditOrderProductActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when an id is missing or has another type. The string
        // names the field for that error message.
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
        target.mCurrencyType = Utils.findRequiredViewAsType(source, R.id.currency_type, "field 'mCurrencyType'", TextView.class);
        target.mCurrencyType1 = Utils.findRequiredViewAsType(source, R.id.currency_type1, "field 'mCurrencyType1'", TextView.class);
        target.mCurrencyType2 = Utils.findRequiredViewAsType(source, R.id.currency_type2, "field 'mCurrencyType2'", TextView.class);
        target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
        target.mTaxPriceEdit = Utils.findRequiredViewAsType(source, R.id.tax_price_edit, "field 'mTaxPriceEdit'", EditText.class);
        target.mNoTaxPriceEdit = Utils.findRequiredViewAsType(source, R.id.no_tax_price_edit, "field 'mNoTaxPriceEdit'", EditText.class);
        target.mNumberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'mNumberLayout'", NumberLayout.class);
        target.mNumberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'mNumberText'", TextView.class);
        target.mRateEdit = Utils.findRequiredViewAsType(source, R.id.rate_edit, "field 'mRateEdit'", EditText.class);
        target.mDiscountEdit = Utils.findRequiredViewAsType(source, R.id.discount_edit, "field 'mDiscountEdit'", EditText.class);
        target.mTotalPriceText = Utils.findRequiredViewAsType(source, R.id.total_rate_price, "field 'mTotalPriceText'", TextView.class);
        target.mTaxPriceText = Utils.findRequiredViewAsType(source, R.id.tax_price_text, "field 'mTaxPriceText'", TextView.class);
        target.mNoTaxPriceText = Utils.findRequiredViewAsType(source, R.id.no_tax_price_text, "field 'mNoTaxPriceText'", TextView.class);
        target.mTaxCurrencyType = Utils.findRequiredViewAsType(source, R.id.tax_currency_type, "field 'mTaxCurrencyType'", TextView.class);
        target.mNoTaxCurrencyType = Utils.findRequiredViewAsType(source, R.id.no_tax_currency_type, "field 'mNoTaxCurrencyType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switch_edit, "field 'switchEditView' and method 'onSwitchEditClick'");
        target.switchEditView = view;
        switchEditClickView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // processed, so a quick double tap flips the edit mode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchEditClick();
            }
        });
    }

    /**
     * Can run only once; a second call throws. It nulls every field and drops the click listener
     * so the activity's views are no longer referenced from here.
     */
    @Override
    public void unbind() {
        EditOrderProductActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameText = null;
        target.mCurrencyType = null;
        target.mCurrencyType1 = null;
        target.mCurrencyType2 = null;
        target.mUnit = null;
        target.mTaxPriceEdit = null;
        target.mNoTaxPriceEdit = null;
        target.mNumberLayout = null;
        target.mNumberText = null;
        target.mRateEdit = null;
        target.mDiscountEdit = null;
        target.mTotalPriceText = null;
        target.mTaxPriceText = null;
        target.mNoTaxPriceText = null;
        target.mTaxCurrencyType = null;
        target.mNoTaxCurrencyType = null;
        target.switchEditView = null;

        switchEditClickView.setOnClickListener(null);
        switchEditClickView = null;
    }
}
