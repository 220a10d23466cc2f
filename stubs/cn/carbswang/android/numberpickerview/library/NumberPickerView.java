// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView, not served by the registries here): a wheel
// picker over a list of displayed strings. The framework's NumberPicker inside it does the picking; this view gives
// it the library's names that the device board's move dialog calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * The library's picker draws itself as a single View; this one is a LinearLayout holding a
 * framework NumberPicker.
 */
public class NumberPickerView extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final NumberPicker mPicker;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows newDisplayedValues (value i is newDisplayedValues[i]) and selects the first one. */
    public void refreshByNewDisplayedValues(String[] newDisplayedValues) {
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(Math.max(newDisplayedValues.length - 1, 0));
        mPicker.setDisplayedValues(newDisplayedValues.length == 0 ? null : newDisplayedValues);
        mPicker.setValue(0);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        mPicker.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }
}
