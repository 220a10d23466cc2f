/*
 * Base for fragments that share a toolbar reference, a Handler, a retry snackbar and a gate on
 * options-item handling. The gate is a boolean that onOptionsItemSelected clears and that
 * doOptionItemSelect sets back 800 ms later by posting to the handler.
 */
package com.jaltero.modules

import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.jaltero.newcore.R

abstract class BaseFragment : Fragment() {
    var toolbar: Toolbar? = null

    private var enableOptionItem = true
    protected val handler = Handler()

    /**
     * Shows a long snackbar on the fragment's view with a retry action that calls onRetry. The
     * view must already exist, because view!! throws otherwise.
     */
    protected fun loadingFailAndRetry(msg: String, onRetry: () -> Unit) {
        Snackbar.make(view!!, msg, Snackbar.LENGTH_LONG)
            .setAction(R.string.click_to_retry) { onRetry() }
            .show()
    }

    open fun onToolbarMenuClick(bar: Toolbar) {}

    open fun doSearch(search: String?) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (enableOptionItem)
            enableOptionItem = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the flag is false, doOptionItemSelect is skipped, but super is still called for
        // every item.
        if (enableOptionItem) {
            enableOptionItem = false
            doOptionItemSelect(item!!)
        }
        return super.onOptionsItemSelected(item)
    }

    // Re-enables option item handling after a short delay to ignore rapid repeated clicks
    protected fun doOptionItemSelect(item: MenuItem) {
        handler.postDelayed({ enableOptionItem = true }, 800)
    }
}
