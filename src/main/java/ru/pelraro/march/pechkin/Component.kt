/*
 * Defines what a component exposes, which is its list of providers and an init step. The default
 * init calls beforeInit and then afterInit, and both of those are currently empty.
 */
package ru.pelraro.march.pechkin

import android.app.Application

interface Component {
    val providers: MutableList<Provider<*>>

    object ComponentDefaults {
        @JvmStatic
        fun beforeInit(component: Component, app: Application) {

        }

        @JvmStatic
        fun afterInit(component: Component, app: Application) {

        }
    }

    fun init(app: Application) { ComponentDefaults.beforeInit(this, app); ComponentDefaults.afterInit(this, app) }
}
