/*
 * Wraps an inflated search layout that holds a SearchView, kept expanded, and a scan button.
 * Constructors that receive attributes read the enableScan flag from them, and its setter shows or
 * removes the button. Query submits and clears reach one caller-supplied lambda. Other methods set
 * the hint or the text, or submit text from code.
 */
package com.jaltero.ncui.search

import android.content.Context
import android.content.res.TypedArray
import androidx.appcompat.widget.SearchView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import com.jaltero.ncui.R

class NCSearchHeaderBar : FrameLayout {

    /**
     * No attributes are given here, so initAttrs is skipped and the scan button keeps the layout's
     * own visibility until enableScan is assigned.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)

        initAttrs(attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)

        initAttrs(attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.search_header_view, this, true);

        findViewById<SearchView>(R.id.searchView).setIconifiedByDefault(false)

        initAttrs(attrs);
    }

    var enableScan: Boolean = false
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so a hidden button frees its space in the header.
            findViewById<ImageButton>(R.id.btnScan).visibility = if (value) View.VISIBLE else View.GONE
        }


    private fun initAttrs(attrs: AttributeSet?) {
        // Attributes are read once, at construction. The TypedArray is recycled right after the
        // flag is read, so it must not be touched later.
        val array: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.NCSearchHeaderBar)
        enableScan = array?.getBoolean(R.styleable.NCSearchHeaderBar_enableScan, false) ?: false
        array?.recycle()


        if (enableScan)
            findViewById<ImageButton>(R.id.btnScan).visibility = View.VISIBLE
        else
            findViewById<ImageButton>(R.id.btnScan).visibility = View.GONE

    }

    fun setOnQueryListener(listener: (query: String?) -> Unit) {
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled by the listener.
            override fun onQueryTextSubmit(query: String?): Boolean {
                listener(query)
                return true
            }

            // Only an emptied field, such as after tapping the clear button, reaches the listener,
            // as null. Typed text returns false and leaves handling to the SearchView.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText.isNullOrEmpty()) {
                    listener(null)
                    return true;
                } else
                    return false
            }
        })
    }

    fun setQueryHint(hint: String) {
        findViewById<SearchView>(R.id.searchView).queryHint = hint
    }

    fun setOnScanListener(listener: () -> Unit) {
        findViewById<ImageButton>(R.id.btnScan).setOnClickListener { listener() }
    }

    fun getQuery(): CharSequence? {
        return findViewById<SearchView>(R.id.searchView).query;
    }

    fun setQuery(query: String) {
        findViewById<SearchView>(R.id.searchView).setQuery(query, false)
    }

    /**
     * Passing true submits, which also fires onQueryTextSubmit if a query listener is set.
     */
    fun searchQuery(query: String) {
        findViewById<SearchView>(R.id.searchView).setQuery(query, true)
    }


}
