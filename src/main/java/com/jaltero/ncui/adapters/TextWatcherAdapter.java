package com.jaltero.ncui.adapters;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} that does nothing: subclasses override only the callbacks they need.
 * Written in Java so that Kotlin subclasses may declare the parameters nullable or not.
 */
public class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Called after the text has changed. Editing s here calls the watchers again.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
