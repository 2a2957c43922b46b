/*
 * Connects a SuperAppBarView to a ToolbarAppsPresenter and to the navigation ItemStore, forwarding
 * each contract call to one of them. Item lists and the listener go to the presenter, while
 * visibility, attach, offset and state saving and restoring go to the view. As a StoreListener it
 * turns each destination change into a selection by app id on the view.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.apps.bar.presenter.AppBarPresenter
import ru.pelraro.portal.apps.bar.presenter.ToolbarAppsPresenter
import ru.pelraro.portal.kit.collections.StoreListener
import ru.pelraro.portal.kit.navigation.ItemStore
import ru.pelraro.portal.kit.navigation.StoreProvider

internal class SuperAppBarController(
    context: Context,
    navHost: StoreProvider
) : SuperAppBarContract, StoreListener<AppInfo> {

    private val appBarView: SuperAppBarView = SuperAppBarView(context)
    private val navigationHolder: ItemStore = navHost.itemStore
    private val presenter: AppBarPresenter = ToolbarAppsPresenter(appBarView, navHost)

    /**
     * The view receives its presenter before the controller registers with the store, so it is
     * wired before any store change can reach onChanged.
     */
    init {
        appBarView.setPresenter(presenter)
        navigationHolder.register(this)
    }


    override fun addListener(listener: SuperAppBarContract.Listener) {
        presenter.setListener(listener)
    }

    override fun updateItems(items: List<SuperAppItem>, activeItem: SuperAppItem?, defaultItem: SuperAppItem?) {
        presenter.setItems(items, activeItem, defaultItem)
    }

    override fun setVisible(visible: Boolean) {
        appBarView.setThemeOn(visible)
    }

    override fun restoreState(state: Bundle) {
        appBarView.restoreState(state)
    }

    override fun attach(rootView: ViewGroup, activity: Activity, lastSelectionId: Bundle?) {
        appBarView.onCreateView(rootView, activity, lastSelectionId)
    }

    /**
     * Only the view's active item is cleared here; the store registration made in init is not
     * undone.
     */
    override fun release() {
        appBarView.clearActiveItem()
    }

    override fun setOffset(offset: Float) {
        appBarView.onBackdropOffset(offset)
    }

    override fun onChanged(destination: AppInfo) {
        appBarView.selectAppById(destination.appId)
    }

    override fun onSaveInstanceState(state: Bundle) {
        appBarView.saveState(state)
    }
}
