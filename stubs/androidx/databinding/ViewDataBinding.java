/*
 * Stand-in for androidx.databinding.ViewDataBinding (Android data-binding runtime). The runtime is served only as
 * 9.0.0, which needs the Kotlin 2.2 stdlib and lifecycle 2.6 and cannot join this build (Kotlin 1.7, lifecycle 2.3).
 * Holds the root view of a layout's binding; a binding class for a layout extends it.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    /**
     * The library's constructor also takes a binding component and a local field count.
     */
    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
