/*
 * Hands out a new DoubleClickAdLoader on each call; the context goes unused.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context

object BinderFactory {

    @Suppress("UNUSED_PARAMETER")
    fun createBinder(context: Context): DoubleClickAdLoader {
        return DoubleClickAdLoader()
    }
}
