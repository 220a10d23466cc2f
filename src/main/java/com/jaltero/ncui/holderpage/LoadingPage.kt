/*
 * A full-frame loading overlay, built from one layout, that moves between a progress state, a
 * failure state with a message and a retry button, and a fade-out. fail and dismiss act only while
 * the overlay is visible. A retry tap returns the overlay to the progress state before the
 * caller's callback runs.
 */
package com.jaltero.ncui.holderpage

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCButton

class LoadingPage : FrameLayout {

    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context)
    }

    private fun setupView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.loading_page, this)
    }

    fun startProgress() {
        findViewById<TextView>(R.id.infoText).visibility = View.GONE
        findViewById<NCButton>(R.id.retryBtn).visibility = View.GONE
    }

    /**
     * Fades alpha to 0 over 300 ms and sets the view to GONE when the animation ends. Alpha is
     * left at 0 afterwards, since only visibility is restored here.
     */
    fun dismiss() {
        if (visibility == View.VISIBLE) {
            val animation = ObjectAnimator.ofFloat(this, "alpha", 0f)
            animation.duration = 300
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    visibility = View.GONE
                }
            })
            animation.start()
        }
    }

    /**
     * Each call sets a new click listener, replacing the previous retry callback. A null msg
     * clears the info text.
     */
    fun fail(msg: String?, onRetry: () -> Unit) {
        if (visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.infoText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.infoText).text = msg
            findViewById<NCButton>(R.id.retryBtn).visibility = View.VISIBLE
            findViewById<NCButton>(R.id.retryBtn).setOnClickListener {
                startProgress()
                onRetry()
            }
        }
    }
}
