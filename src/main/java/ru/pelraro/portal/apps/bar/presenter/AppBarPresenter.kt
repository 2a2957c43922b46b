/*
 * Takes the bar's items with a selected and a fallback item, both nullable, plus a Listener for
 * picks; its view's setItems, unlike this one, needs a non-null active item.
 */
package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.apps.bar.SuperAppBarContract
import ru.pelraro.portal.apps.bar.item.SuperAppItem

/**
 * Picks the bar's current item and passes the view's clicks on.
 */
internal interface AppBarPresenter {

    fun setListener(listener: SuperAppBarContract.Listener)

    fun setItems(items: List<SuperAppItem>, selectedItem: SuperAppItem?, fallbackItem: SuperAppItem?)

    fun notifyItemSelected(item: SuperAppItem)

    fun onChooseAppsClicked()

    interface ScheduledAppBarView {
        fun setItems(items: List<SuperAppItem>, activeItem: SuperAppItem)

        fun updateActiveItem(activeItem: SuperAppItem)
    }
}
