package ru.pelraro.portal.kit.helpers

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard for the activity's window.
 */
class SoftInputHelper(private val activity: Activity) {

    fun hideKeyboard() {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusView = activity.currentFocus
        // The window token comes from the focused view, which may be absent. HIDE_NOT_ALWAYS keeps
        // a keyboard that was forced open.
        inputMethodManager.hideSoftInputFromWindow(currentFocusView?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
