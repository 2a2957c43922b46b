package ru.pelraro.ui.fragments.view.toolbar.bottom

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import com.my.mail.R
import ru.pelraro.portal.kit.host.PortalHost
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.ContentStateListener
import ru.pelraro.ui.CoordinatorLayoutProvider
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.bottombar.BottomBarManager
import ru.pelraro.ui.drawers.DrawerDelegate

/**
 * The mail portal's bottom bar, shown on the portal kit's bottom bar manager: an accounts button on
 * its left asks the screen for the account drawer (MainScreenCallbacks.onRefreshRequested, as the
 * portal screen answers it); back closes that drawer first. Listeners of the bar's showing and
 * hiding are handed on to the manager once it is attached.
 */
class BottomToolbar internal constructor(
    private val fadeListener: ContentStateListener,
    private val presenterFactory: ScreenComponentFactory,
    private val drawerDelegate: DrawerDelegate
) {

    private var container: BottomBarManager? = null
    private val pendingListeners = mutableListOf<BottomBarManager.BottomBarListener>()
    private var callbacks: MainScreenCallbacks? = null
    private var hidden = false

    fun attachContainer(manager: BottomBarManager) {
        container = manager
        pendingListeners.forEach { manager.addListener(it) }
        pendingListeners.clear()
    }

    fun addListener(listener: BottomBarManager.BottomBarListener) {
        container?.addListener(listener) ?: pendingListeners.add(listener)
    }

    fun setup(activity: Activity, callbacks: MainScreenCallbacks, layoutProvider: CoordinatorLayoutProvider,
              savedInstanceState: Bundle?, host: PortalHost) {
        hidden = savedInstanceState?.getBoolean(KEY_HIDDEN) ?: false
        rebind(activity, callbacks, host)
    }

    /**
     * Puts the accounts button on the bar again, for the screen's current callbacks.
     */
    fun rebind(activity: Activity, callbacks: MainScreenCallbacks, host: PortalHost) {
        this.callbacks = callbacks
        val manager = container ?: return
        val accounts = Button(activity)
        accounts.setText(R.string.bottom_bar_accounts)
        accounts.setOnClickListener { this.callbacks?.onRefreshRequested() }
        manager.setLeftView(accounts)
        if (hidden) manager.hide() else manager.show()
    }

    fun onResume() {
        callbacks?.onResumed()
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(KEY_HIDDEN, hidden)
    }

    fun onDestroy() {
        container?.clearLeftContainer()
        callbacks = null
    }

    /**
     * A delayed action was scheduled: the bar comes back so its progress can be seen.
     */
    fun onDelayed(permanentTime: Long) {
        hidden = false
        container?.show()
    }

    /**
     * The account drawer, while shown, is closed first; true when back was taken.
     */
    fun onBackPressed(): Boolean {
        if (drawerDelegate.isAccountDrawerShown()) {
            callbacks?.onBackClicked()
            return true
        }
        return false
    }

    private companion object {
        const val KEY_HIDDEN = "bottom_toolbar_hidden"
    }
}
