package ru.pelraro.portal.apps.bar

import android.view.View

/**
 * Told which row was clicked, by its holder and view.
 */
interface ItemClickListener<T> {
    fun onItemClick(value: T, view: View)
}
