/*
 * Builds the mail portal's bottom toolbar for a screen from the listeners and delegates it needs.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom

import android.content.Context
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.ContentStateListener
import ru.pelraro.ui.drawers.DrawerDelegate
import ru.pelraro.ui.portal.AccountSwitchController

/**
 * Makes the mail portal's bottom bar.
 */
class BottomToolBarFactory(private val context: Context) {

    /**
     * Each call makes a new toolbar, which stays without a bar manager until attachContainer is
     * called on it.
     */
    fun create(accountSwitch: AccountSwitchController, fadeListener: ContentStateListener,
               presenterFactory: ScreenComponentFactory, drawerDelegate: DrawerDelegate): BottomToolbar =
        BottomToolbar(fadeListener, presenterFactory, drawerDelegate)
}
