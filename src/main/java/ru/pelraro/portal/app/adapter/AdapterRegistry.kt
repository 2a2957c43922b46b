package ru.pelraro.portal.app.adapter

import android.view.View

/**
 * Keeps the front view out of accessibility while the backdrop covers it.
 */
class AdapterRegistry : ViewClickListener {
    override fun onViewClicked(view: View?, covered: Boolean) {
        view?.importantForAccessibility = if (covered) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
    }
}
