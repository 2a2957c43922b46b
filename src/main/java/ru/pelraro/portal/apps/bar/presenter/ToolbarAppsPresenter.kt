/*
 * Mediates between the apps bar view and its listener. setItems copies the given items and pushes
 * them and a chosen active item to the view. Item clicks are forwarded to the listener, which may
 * be null until setListener is called. The choose-apps action logs an analytics event and resets
 * the navigation item store.
 */
package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.apps.bar.SuperAppBarContract
import ru.pelraro.portal.apps.bar.item.SuperAppItem
import ru.pelraro.portal.kit.navigation.ItemStore
import ru.pelraro.portal.kit.navigation.StoreProvider

internal class ToolbarAppsPresenter(private val view: AppBarPresenter.ScheduledAppBarView, navHost: StoreProvider) : AppBarPresenter {

    private var listener: SuperAppBarContract.Listener? = null
    private val navHost: ItemStore = navHost.itemStore
    /**
     * Owned copy of the last item list; each setItems call clears and refills it.
     */
    private val items: MutableList<SuperAppItem> = mutableListOf()

    override fun setListener(listener: SuperAppBarContract.Listener) {
        this.listener = listener
    }

    override fun setItems(items: List<SuperAppItem>, selectedItem: SuperAppItem?, fallbackItem: SuperAppItem?) {
        this.items.clear()
        this.items.addAll(items)
        // On an empty list the stored items are cleared but the view is not told anything, so it
        // keeps showing the previous items.
        if (this.items.isNotEmpty()) {
            // Picks the first item whose isSelected is true, else fallbackItem, else the first
            // item. For example, with [A, B(selected)] B wins. With no selected item and
            // fallbackItem C, C wins even if C is not in the list.
            val selected = items.find(SuperAppItem::isSelected) ?: fallbackItem ?: items.first()
            view.updateActiveItem(selected)
            view.setItems(this.items, selected)
        }
    }

    override fun notifyItemSelected(item: SuperAppItem) {
        listener?.onItemSelected(item)
    }

    override fun onChooseAppsClicked() {
        AppServices.getAnalytics("PortalApp").logEvent("ChooseAppsInToolbarClicked_Action", emptyMap())
        // Resets the store taken from the StoreProvider at construction, not a fresh lookup.
        navHost.reset()
    }
}
