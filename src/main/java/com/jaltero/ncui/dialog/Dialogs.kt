/*
 * Builds Android dialogs: a frameless dialog pinned to the bottom of the screen, and three
 * text-entry dialogs that inflate a layout, fill in the title and hint, and pass the typed text to
 * caller callbacks. createEditDialog returns its dialog unshown and leaves dismissal on confirm to
 * the caller. The multi-line and simple variants show the dialog at once, hide the keyboard on any
 * dismissal, and after 500 ms focus the input field and toggle the soft keyboard.
 */
package com.jaltero.ncui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.utils.ncHideKeyboard
import com.jaltero.ncui.utils.showToast
import com.jaltero.ncui.utils.toggleKeyboard

/**
 * Returns the dialog already showing, so the caller can keep it and dismiss it later.
 */
fun showBottomDialog(context: Context, view: View): Dialog {
    return createBottomDialog(context, view).apply {
        show()
    }
}

/**
 * The dialog is not shown here; its window spans the full width, wraps the content height and sits
 * at the bottom centre of the screen.
 */
fun createBottomDialog(context: Context, view: View): Dialog {
    val dialog = Dialog(context, R.style.dialog_no_frame).apply {
        setContentView(view)
    }
    val dialogWindow = dialog.window
    val params = dialogWindow.attributes
    params.width = WindowManager.LayoutParams.MATCH_PARENT
    params.height = WindowManager.LayoutParams.WRAP_CONTENT
    dialog.window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    // The edited attributes are assigned back to the window so the new width and height take
    // effect.
    dialogWindow.attributes = params
    return dialog
}

/**
 * Title, hint and cancelable are lambdas read once, when the dialog is built. Cancel dismisses and
 * then calls onCancel, but confirm only passes the current text to onConfirm and leaves the dialog
 * open, so onConfirm must dismiss it if needed.
 */
fun createEditDialog(
        context: Context,
        cancelable:()->Boolean,
        title:()->String,
        hint:()->String,
        onConfirm:(String)->Unit,
        onCancel: () -> Unit): AlertDialog {
    val view = View.inflate(context, R.layout.layout_edit_dialog, null)
    view.findViewById<TextView>(R.id.tvTitle).text = title()
    view.findViewById<AppCompatEditText>(R.id.editDialog).hint = hint()
    val dialog = AlertDialog.Builder(context)
            .setCancelable(cancelable())
            .setView(view)
            .create()
    view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
        dialog.dismiss()
        onCancel()
    }
    view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
        onConfirm(view.findViewById<AppCompatEditText>(R.id.editDialog).text.toString())
    }
    return dialog
}

/**
 * A negative maxCounter (the default -1) hides the character counter, and zero or more shows it
 * with that maximum. The length check runs only when maxCounter > 0: with maxCounter = 10 and 12
 * characters typed, a toast appears and the dialog stays open.
 */
fun showMultiEditDialog(context: Context, title: String, hint: String, okText: String, onOk: (String) -> Unit, cancelText: String = "取消", onCancel: (() -> Unit)? = null, maxCounter: Int = -1): AlertDialog {

    val view = View.inflate(context, R.layout.ui_layout_multi_edit_dialog, null)
    if (maxCounter < 0) {
        view.findViewById<TextInputLayout>(R.id.inputLayout).isCounterEnabled = false
    } else {
        view.findViewById<TextInputLayout>(R.id.inputLayout).isCounterEnabled = true
        view.findViewById<TextInputLayout>(R.id.inputLayout).counterMaxLength = maxCounter
    }

    view.findViewById<TextInputEditText>(R.id.inputEdit).hint = hint
    val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(okText, null)
            .setNegativeButton(cancelText) { _, _ ->
                if (onCancel == null) {
                    return@setNegativeButton
                }
                onCancel()
            }
            .create()
    // Runs on every dismissal path, including back press and the cancel button.
    dialog.setOnDismissListener {
        ncHideKeyboard(context, view.findViewById<TextInputEditText>(R.id.inputEdit))
    }
    dialog.show()
    // The 500 ms delay gives the shown window time to attach before the field requests focus and
    // the keyboard is toggled.
    Handler().postDelayed({
        view.findViewById<TextInputEditText>(R.id.inputEdit).requestFocus()
        context.toggleKeyboard()
    }, 500)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        // A maxCounter of 0 shows a counter but skips this check.
        if (maxCounter > 0) {//If we provide max counter, we will check it
            val inputText = view.findViewById<TextInputEditText>(R.id.inputEdit)
            if (inputText.text.toString().length > maxCounter) {
                context.showToast(" 超过了字符数限制，请重新输入")
                return@setOnClickListener
            }
        }
        val inputText = view.findViewById<TextInputEditText>(R.id.inputEdit).text.toString()
        onOk(inputText)
        dialog.dismiss()
    }

    return dialog
}


/**
 * Uses the same show, focus and keyboard steps as showMultiEditDialog, and applies inputType to
 * the field. The positive button uses a builder listener, so the dialog dismisses itself after
 * onOk runs, with no length check.
 */
fun showSimpleEditDialog(context: Context, title: String? = null, hint: String, okText: String, onOk: (String) -> Unit, cancelText: String = "取消", onCancel: (() -> Unit)? = null, inputType: Int = InputType.TYPE_CLASS_TEXT): AlertDialog {
    val view = View.inflate(context, R.layout.ui_layout_simple_edit_dialog, null)
    view.findViewById<TextInputEditText>(R.id.inputEdit).inputType = inputType
    view.findViewById<TextInputEditText>(R.id.inputEdit).hint = hint
    val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(okText) { _, _ ->
                val inputText = view.findViewById<TextInputEditText>(R.id.inputEdit).text.toString()
                onOk(inputText)
            }
            .setNegativeButton(cancelText) { _, _ ->
                if (onCancel == null) {
                    return@setNegativeButton
                }
                onCancel()
            }
            .create()
    // A null or blank title leaves the dialog without a title.
    if (!title.isNullOrBlank()) {
        dialog.setTitle(title)
    }
    dialog.setOnDismissListener {
        ncHideKeyboard(context, view.findViewById<TextInputEditText>(R.id.inputEdit))
    }
    dialog.show()
    Handler().postDelayed({
        view.findViewById<TextInputEditText>(R.id.inputEdit).requestFocus()
        context.toggleKeyboard()
    }, 500)
    return dialog
}
