package com.jaltero.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltero.newcore.R;

/**
 * 订单详情中的一行附加费用：名称和金额
 */
public class ExtraPriceItem extends FrameLayout {
    public TextView itemText;
    public TextView itemPrice;

    public ExtraPriceItem(Context context) {
        super(context);
        // Inflated into this FrameLayout; the two text views are public for the caller to fill.
        LayoutInflater.from(context).inflate(R.layout.item_extra_price, this);
        itemText = findViewById(R.id.item_text);
        itemPrice = findViewById(R.id.item_price);
    }
}
