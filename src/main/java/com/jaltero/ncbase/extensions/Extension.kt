/*
 * Android UI helpers written as extension functions. They launch activities from a reified class
 * plus an Intent-configuring lambda, bold a span appended to a SpannableStringBuilder when a
 * marker is present, and show image views by a config flag. They also format numbers and dates
 * into TextViews, and check for digit-only strings. The autoDisposable overloads tie an RxJava
 * Disposable or CompositeDisposable to an activity or fragment. Each registers a lifecycle
 * callback that disposes at the event picked by the integer constants, then unregisters itself.
 */
package com.jaltero.ncbase.extensions

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.app.Activity
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatDouble
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * A null requestCode launches with startActivity and a non-null one with startActivityForResult;
 * the lambda runs on the Intent first, so extras set there are sent.
 */
inline fun <reified T : Activity> Activity.startActivityForeResult(
        requestCode: Int? = null,
        predicate: Intent.() -> Unit) {

    val intent: Intent = Intent(this,T::class.java)
    predicate.invoke(intent)
    if(requestCode == null)
        this.startActivity(intent)
    else
        startActivityForResult(intent,requestCode)
}

/**
 * The Intent's context comes from getActivity(), so the fragment must be attached when this is
 * called.
 */
inline fun <reified T : Activity> Fragment.startActivity(
        predicate: Intent.() -> Unit) {

    val intent: Intent = Intent(getActivity(),T::class.java)
    predicate.invoke(intent)
    this.startActivity(intent)
}

inline fun <reified T : Activity> Fragment.startActivityForeResult(
        requestCode: Int,
        predicate: Intent.() -> Unit) {

    val intent: Intent = Intent(getActivity(),T::class.java)
    predicate.invoke(intent)
    startActivityForResult(intent,requestCode)
}

/**
 * A null or empty pops list, or one without "NEW_VALUE", appends value as plain text. Otherwise
 * bold covers only the new range: appending "cd" to "ab" gives start 2 and a span over 2 to 4.
 * EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge unbolded. The type argument is not
 * read.
 */
fun SpannableStringBuilder.append(type:String,
                                  value:CharSequence,
                                  pops:List<String>?):SpannableStringBuilder{

    pops?.let {
        if(it.isEmpty())
        {
            append(value)
            // Non-local return out of append, allowed because let is inline.
            return this
        }

        if(it.contains("NEW_VALUE")){

            val start = this.length
            this.append(value)
            this.setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                    start, this.length,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        else
            append(value)
    }?: kotlin.run {
        append(value)
    }
    return this

}

fun ImageView.setVisibilityFollowConfig()
{
    // GONE, unlike INVISIBLE, also removes the view's layout space.
    if(SystemConfigHelper.showImageUrl)
        visibility = View.VISIBLE
    else
        visibility = View.GONE
}
fun TextView.setNumberTextFollowConfig(d:Double?)
{
    // How a null d is rendered is decided by ncFormatDouble, which accepts the nullable value.
    val text = d.ncFormatDouble()
    setText(text)
}
fun TextView.setNumberTextFollowConfig(value:BigDecimal)
{
    val text = value.ncFormatDecimal()
    setText(text)
}
/**
 * A null time hides the view but leaves its old text. Otherwise time is read as epoch milliseconds
 * and formatted in the default locale and time zone: dot-separated when style is true,
 * dash-separated when false.
 */
fun TextView.setFormatTime(time:Long?,style:Boolean = true){

    if(time == null)
        visibility = View.GONE
    else {
        visibility = View.VISIBLE
        if (style) {
            val parser = SimpleDateFormat("yyyy.MM.dd")
            text = parser.format(Date(time))
        } else {
            val parser = SimpleDateFormat("yyyy-MM-dd")
            text = parser.format(Date(time))
        }
    }
}

/**
 * Values passed as disposableTime to choose the event that disposes: 100x for fragments, 200x for
 * activities.
 */
const val DISPOSABLE_FRAGMENT_DESTROYED_VIEW = 1001
const val DISPOSABLE_FRAGMENT_DESTROYED = 1002
const val DISPOSABLE_FRAGMENT_STOPPED = 1003
const val DISPOSABLE_FRAGMENT_PAUSED = 1004

const val DISPOSABLE_ACTIVITY_DESTROYED = 2001
const val DISPOSABLE_ACTIVITY_STOPPED = 2002
const val DISPOSABLE_ACTIVITY_PAUSED = 2003
/**
 * The callback is registered on the Application, so it hears every activity; each handler first
 * checks identity against outerActivity. Paused and stopped act only when their constant was
 * chosen. Destroyed always disposes, whatever disposableTime is, so any other value behaves like
 * DISPOSABLE_ACTIVITY_DESTROYED.
 */
fun Disposable.autoDisposable(outerActivity: Activity, disposableTime: Int = DISPOSABLE_ACTIVITY_DESTROYED): Disposable
{
    val lifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityPaused(activity: Activity) {
            if ((disposableTime == DISPOSABLE_ACTIVITY_PAUSED) && outerActivity == activity) {
                // Skips disposing when the stream already finished or was disposed by the caller.
                if(!isDisposed)
                    dispose()
                // Unregistering after the chosen event keeps later events, including destroy, from
                // reaching this callback.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if ((disposableTime == DISPOSABLE_ACTIVITY_STOPPED) && outerActivity == activity) {
                if(!isDisposed)
                    dispose()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity != outerActivity) {
                return
            }
            if(!isDisposed)
                dispose()
            activity?.application?.unregisterActivityLifecycleCallbacks(this)
        }
    }

    outerActivity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    return this

}

fun Disposable.autoDisposable(fragment: Fragment, disposableTime: Int = DISPOSABLE_FRAGMENT_DESTROYED): Disposable
{
    // A nested fragment is watched through its parent's child manager, a top-level one through the
    // host activity's. If neither exists, nothing is registered and the disposable is never
    // disposed here.
    val fm = fragment.parentFragment?.childFragmentManager ?: fragment.activity?.supportFragmentManager
    fm?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {


        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_PAUSED) {
                return
            }
            if(!isDisposed)
                dispose()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_STOPPED) {
                return
            }
            if(!isDisposed)
                dispose()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_DESTROYED_VIEW) {
                return
            }
            if(!isDisposed)
                dispose()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {

            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_DESTROYED) {
                return
            }
            if(!isDisposed)
                dispose()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        // Detaching disposes regardless of disposableTime, the last event that can still do so.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f != fragment) {
                return
            }
            if(!isDisposed)
                dispose()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }
    }, false)

    return this
}
/**
 * Same flow as the activity Disposable overload, but clear() disposes the contained items and
 * leaves the composite open, so new disposables can still be added after the event.
 */
fun CompositeDisposable.autoDisposable(outerActivity: Activity, disposableTime: Int = DISPOSABLE_ACTIVITY_DESTROYED):CompositeDisposable
{
    val lifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityPaused(activity: Activity) {
            if ((disposableTime == DISPOSABLE_ACTIVITY_PAUSED) && outerActivity == activity) {
                // The label picks the composite as receiver; plain this is the callbacks object,
                // which is what gets unregistered.
                this@autoDisposable.clear()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if ((disposableTime == DISPOSABLE_ACTIVITY_STOPPED) && outerActivity == activity) {
                this@autoDisposable.clear()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity != outerActivity) {
                return
            }

            this@autoDisposable.clear()
            activity?.application?.unregisterActivityLifecycleCallbacks(this)
        }
    }

    outerActivity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    return this

}
/**
 * Same manager choice and event rules as the fragment Disposable overload, with clear() instead of
 * dispose(), so the composite stays reusable.
 */
fun CompositeDisposable.autoDisposable(fragment: Fragment, disposableTime: Int = DISPOSABLE_FRAGMENT_DESTROYED): CompositeDisposable
{

    val fm = fragment.parentFragment?.childFragmentManager ?: fragment.activity?.supportFragmentManager
    fm?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_PAUSED) {
                return
            }

            this@autoDisposable.clear()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_STOPPED) {
                return
            }

            this@autoDisposable.clear()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_DESTROYED_VIEW) {
                return
            }

            this@autoDisposable.clear()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {

            if (fragment != f) {
                return
            }

            if (disposableTime != DISPOSABLE_FRAGMENT_DESTROYED) {
                return
            }

            this@autoDisposable.clear()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }

        // Detaching clears regardless of disposableTime.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f != fragment) {
                return
            }

            this@autoDisposable.clear()
            fragment.activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(this)
        }
    }, false)
    return this

}

/**
 * matches() requires the whole string to fit, and * allows zero digits. So "" returns true, "123"
 * true, and "-1", "1.5" and "12a" false. Only ASCII 0 to 9 count.
 */
fun String.isNumericString():Boolean{

    val pattern = Pattern.compile("[0-9]*")
    val isNum = pattern.matcher(this)
    return isNum.matches()
}
