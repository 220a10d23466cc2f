package com.jaltero.ncui.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager

private const val DARKEN_ALPHA = 0.7f

fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/**
 * The JvmName keeps this apart from the top-level screenHeight(Context), whose JVM signature would
 * otherwise clash.
 */
@JvmName("screenHeightOf")
fun Context.screenHeight(): Int = screenHeight(this)

fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun statusBarHeight(context: Context): Int {
    // Looked up by name among the platform resources. Gives 0 when the resource is absent.
    val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
}

@JvmName("statusBarHeightOf")
fun Context.statusBarHeight(): Int = statusBarHeight(this)

/**
 * Dims the whole activity window (used while a popup is shown above it).
 */
fun darkenScreen(activity: Activity, darken: Boolean) {
    val window = activity.window ?: return
    val params = window.attributes
    // 0.7 draws the whole window at 70% opacity, and 1 restores it.
    params.alpha = if (darken) DARKEN_ALPHA else 1f
    if (darken) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    // Assigning the attributes back is what applies the change.
    window.attributes = params
}

@JvmName("darkenScreenOf")
fun Activity.darkenScreen(darken: Boolean) = darkenScreen(this, darken)

/**
 * Dims the window of a dialog (used while a popup is shown above the dialog).
 */
fun Dialog.darkenDialog(darken: Boolean) {
    val window = window ?: return
    val params = window.attributes
    // Only the alpha changes. The dim flag is left as it is.
    params.alpha = if (darken) DARKEN_ALPHA else 1f
    window.attributes = params
}

/**
 * The activity behind a (possibly wrapped) context, or null when there is none.
 */
fun getActivityByContext(context: Context): Activity? {
    var ctx: Context? = context
    // Unwraps wrapper layers until an Activity is found. An application context unwraps to a base
    // that is not a wrapper, so it gives null.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            return ctx
        }
        ctx = ctx.baseContext
    }
    return null
}

@JvmName("getActivityOf")
fun Context.getActivityByContext(): Activity? = getActivityByContext(this)

/**
 * Whether the device shows a soft navigation bar.
 */
fun checkDeviceHasNavigationBar(context: Context): Boolean {
    val resources = context.resources
    val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
    // The platform flag wins. Without it, a device with neither a menu key nor a back key is taken
    // to have a soft bar.
    if (id > 0) {
        return resources.getBoolean(id)
    }
    val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
    val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
    return !hasMenuKey && !hasBackKey
}
