package ru.pelraro.util

import android.view.View

/**
 * Shows or hides a view, leaving it alone when it already is as asked (or not there yet).
 */
class VisibilityHelper {

    fun setVisible(view: View?, visible: Boolean) {
        if (view == null) return
        val visibility = if (visible) View.VISIBLE else View.GONE
        if (view.visibility != visibility) {
            view.visibility = visibility
        }
    }
}
