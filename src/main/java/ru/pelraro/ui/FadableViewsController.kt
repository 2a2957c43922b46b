/*
 * Hides or shows the fade on the recycler view and toolbar FadableLayouts of the given activity.
 * Each is looked up by id on every call, and a missing one is skipped.
 */
package ru.pelraro.ui

import com.my.mail.R

import ru.pelraro.uikit.view.FadableLayout

class FadableViewsController(private val activity: SlideStackActivity) {
    fun hideFadableViews() {
        activity.findViewById<FadableLayout>(R.id.fadable_recycler_view)?.hideFade()
        activity.findViewById<FadableLayout>(R.id.fadable_toolbar_layout)?.hideFade()
    }

    fun showFadableViews() {
        activity.findViewById<FadableLayout>(R.id.fadable_recycler_view)?.showFade()
        activity.findViewById<FadableLayout>(R.id.fadable_toolbar_layout)?.showFade()
    }
}
