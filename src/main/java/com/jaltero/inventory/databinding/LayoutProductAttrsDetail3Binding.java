package com.jaltero.inventory.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaltero.inventory.R;
import com.jaltero.util.binding.BindAdapters;

import java.util.Map;

/**
 * Binding of layout_product_attrs_detail3 (variable attrs, shown by attrsText through app:productAttrs2), as the
 * data-binding compiler generates it for that layout.
 */
public class LayoutProductAttrsDetail3Binding extends ViewDataBinding {
    public final TextView attrsText;
    protected Map<String, String> mAttrs;

    protected LayoutProductAttrsDetail3Binding(View root, TextView attrsText) {
        super(root);
        this.attrsText = attrsText;
    }

    /**
     * Applies attrs at once instead of waiting for a pending binding pass, so the text changes as
     * soon as this is called.
     */
    public void setAttrs(Map<String, String> attrs) {
        mAttrs = attrs;
        BindAdapters.setProductAttr2(attrsText, attrs);
    }

    public Map<String, String> getAttrs() {
        return mAttrs;
    }

    public static LayoutProductAttrsDetail3Binding bind(View view) {
        // findViewById returns null if the view has no attrsText; the constructor stores whatever
        // it gets, and setAttrs then passes it on.
        return new LayoutProductAttrsDetail3Binding(view, view.findViewById(R.id.attrsText));
    }
}
