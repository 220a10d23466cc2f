package com.jaltero.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class EditUtil {
    /**
     * Limits the number typed into the edit text to digits decimal places (a leading "." becomes "0.").
     * The filter is kept as the view's tag under tagKey (a resource id), so a second call does not add it twice.
     */
    public static void decimalLimit(EditText editText, int tagKey, final int digits) {
        // Any InputFilter already under tagKey counts as installed, and the digits of a later call
        // are ignored.
        if (editText.getTag(tagKey) instanceof InputFilter) {
            return;
        }
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The text as it would read after the edit, so pastes and inserts in the middle
                // are checked too.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.equals(".")) {
                    return "0.";
                }
                int dot = result.indexOf('.');
                if (dot >= 0 && result.length() - dot - 1 > digits) {
                    // Returning "" rejects the whole insertion; with digits 2, typing 5 after
                    // "1.23" is dropped.
                    return "";
                }
                // null keeps the input as typed.
                return null;
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        // Existing filters such as a length limit are kept; this one runs after them.
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
        editText.setTag(tagKey, filter);
    }
}
