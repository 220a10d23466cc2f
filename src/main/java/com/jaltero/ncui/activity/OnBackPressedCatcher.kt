package com.jaltero.ncui.activity

/**
 * A fragment of a [BaseActivity] that handles the back key itself: [onBackPressed] returns true
 * when it consumed the key.
 */
interface OnBackPressedCatcher {
    /**
     * Returning false passes the back key on to the next fragment or to the activity.
     */
    fun onBackPressed(): Boolean
}
