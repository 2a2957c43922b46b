package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.vk.core.extensions.toActivitySafe

object KeyboardUtils {

    /**
     * Focuses the view and asks for the soft keyboard.
     */
    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        inputMethodManager(view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard of the activity behind the context, if it has a focused view.
     */
    @JvmStatic
    fun hideKeyboard(context: Context) {
        val activity: Activity = context.toActivitySafe() ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideKeyboard(view)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
}
