/*
 * An owner puts the bar into a root view with attach, gives it items with an active and a default
 * one, and hears picks through a Listener; its state passes in and out through Bundles.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.apps.bar.item.SuperAppItem

/**
 * The apps bar of the portal toolbar as its owner sees it.
 */
interface SuperAppBarContract {

    fun addListener(listener: Listener)

    fun updateItems(items: List<SuperAppItem>, activeItem: SuperAppItem?, defaultItem: SuperAppItem?)

    fun setVisible(visible: Boolean)

    fun restoreState(state: Bundle)

    fun attach(rootView: ViewGroup, activity: Activity, lastSelectionId: Bundle?)

    fun release()

    fun setOffset(offset: Float)

    fun onSaveInstanceState(state: Bundle)

    interface Listener {
        fun onItemSelected(item: SuperAppItem)
    }
}
