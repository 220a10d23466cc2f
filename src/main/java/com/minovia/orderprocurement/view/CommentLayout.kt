package com.minovia.orderprocurement.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.minovia.orderprocurement.R

/**
 * 新建采购单的备注输入
 */
class CommentLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflates with this layout as parent, so etComment becomes a child that findViewById can
        // reach.
        View.inflate(context, R.layout.opt_layout_comment, this)
    }

    /**
     * Leading and trailing spaces are dropped, so a comment of only spaces becomes empty.
     */
    fun getCommentText(): String = findViewById<EditText>(R.id.etComment).text.toString().trim()
}
