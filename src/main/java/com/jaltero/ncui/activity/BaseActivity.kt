package com.jaltero.ncui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.util.SparseArray
import android.view.MotionEvent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentManager
import com.jaltero.ncui.utils.ncHideKeyboard
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Base of the ncui screens:
 * - [setAutoCloseImeEnable]: a touch outside the focused input closes the soft keyboard;
 * - [setRxStartActivityResultEnable] + [observeStartActivityResult]: the result of a started
 *   activity is delivered as an [Observable];
 * - the back key is first offered to the shown fragments that are [OnBackPressedCatcher]s.
 */
open class BaseActivity : AppCompatActivity() {

    class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) {
        /**
         * Only RESULT_OK counts; a cancelled activity gives false.
         */
        val success: Boolean
            get() = resultCode == Activity.RESULT_OK
    }

    private var mAutoCloseImeEnable = false
    private var mChildFragmentCatchEnable = true
    private var mRxStartActivityResultEnable = false
    private val mResultSubjects = SparseArray<PublishSubject<ActivityResult>>()

    /** The toolbar's search view: a query submitted in it goes to [onQuery]. */
    protected var mSearchView: SearchView? = null
        set(value) {
            field = value
            // The listener is installed on each assignment. Returning false from submit also
            // leaves the query to SearchView's default handling.
            value?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    onQuery(query)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean = false
            })
        }

    open fun onQuery(query: String) {
    }

    fun setAutoCloseImeEnable(enable: Boolean) {
        mAutoCloseImeEnable = enable
    }

    /** Whether the back key is first offered to the shown fragments (on by default). */
    fun setChildFragmentCatchEnable(enable: Boolean) {
        mChildFragmentCatchEnable = enable
    }

    fun setRxStartActivityResultEnable(enable: Boolean) {
        mRxStartActivityResultEnable = enable
    }

    /**
     * Starts [intent] for a result; the returned observable emits that result once and completes.
     */
    fun observeStartActivityResult(requestCode: Int, intent: Intent): Observable<ActivityResult> {
        val subject = PublishSubject.create<ActivityResult>()
        // A second call with the same request code replaces the earlier subject, which then never
        // emits.
        mResultSubjects.put(requestCode, subject)
        startActivityForResult(intent, requestCode)
        return subject
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // While disabled, results are not delivered and pending subjects stay in the map.
        if (!mRxStartActivityResultEnable) return
        val subject = mResultSubjects.get(requestCode) ?: return
        // Removed before emitting, so each subject gets exactly one result and then completes.
        mResultSubjects.remove(requestCode)
        subject.onNext(ActivityResult(requestCode, resultCode, data))
        subject.onComplete()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked only on ACTION_DOWN. Raw screen coordinates are compared because the rect comes
        // from getLocationOnScreen.
        if (mAutoCloseImeEnable && ev.action == MotionEvent.ACTION_DOWN) {
            val focused = currentFocus
            if (focused is EditText) {
                val location = IntArray(2)
                focused.getLocationOnScreen(location)
                val rect = Rect(location[0], location[1], location[0] + focused.width, location[1] + focused.height)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    ncHideKeyboard(this, focused)
                    focused.clearFocus()
                }
            }
        }
        // The touch is always passed on, so closing the keyboard does not swallow the tap.
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        if (mChildFragmentCatchEnable && dispatchBackPressed(supportFragmentManager)) {
            return
        }
        super.onBackPressed()
    }

    /** Offers the back key to the shown fragments, the innermost and the last added first. */
    private fun dispatchBackPressed(fm: FragmentManager): Boolean {
        // The last added fragments are asked first, and each fragment's children before the
        // fragment itself, so the innermost one wins.
        for (fragment in fm.fragments.reversed()) {
            if (!fragment.isAdded || !fragment.isVisible) continue
            if (dispatchBackPressed(fragment.childFragmentManager)) return true
            if (fragment is OnBackPressedCatcher && fragment.onBackPressed()) return true
        }
        return false
    }
}
