package ru.pelraro.portal.app.adapter

import android.view.View
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState

/**
 * Puts the apps' toolbar views into the portal screen: told when an app's toolbar is bound and
 * when an app's page is selected; the screen's Callback is told each toolbar that was put in.
 */
interface AppInjector {
    fun onPageBound(appId: String, v: View, defaultLcid: ToolbarState?)

    fun onPageSelected(appId: String)

    interface Callback {
        fun onPageLoaded(appId: String, toolbar: View, themeListener: ToolbarState?)
    }
}
