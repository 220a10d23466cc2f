/*
 * Uses the same search layout as the other bar but has no scan option and reads no attributes.
 * Every constructor inflates the layout and keeps the SearchView expanded. The lambda set through
 * setOnQueryListener receives submitted text, or null once the field is emptied.
 */
package com.jaltero.ncui.search

import android.content.Context
import androidx.appcompat.widget.SearchView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.jaltero.ncui.R

class SearchHeader : FrameLayout {

    /**
     * Inflation uses getContext(), the context the FrameLayout kept, instead of the nullable
     * parameter.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)

    }

    fun setOnQueryListener(listener: (query: String?) -> Unit) {
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                listener(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Null is sent only when the text becomes empty, so callers can treat it as a
                // reset. Other edits return false to keep the SearchView's default handling.
                if (newText.isNullOrEmpty()) {
                    listener(null)
                    return true;
                } else
                    return false;
            }
        })
    }

    fun setQueryHint(hint: String) {
        findViewById<SearchView>(R.id.searchView).queryHint = hint
    }

    /**
     * false only updates the text without submitting; searchQuery below passes true to also run
     * the submit callback.
     */
    fun setQuery(query: String) {
        findViewById<SearchView>(R.id.searchView).setQuery(query, false)
    }

    fun searchQuery(query: String) {
        findViewById<SearchView>(R.id.searchView).setQuery(query, true)
    }
}
