/*
 * Collects a component's providers. provideSingleton records each provider in providers, while
 * provideForFragment does not, so fragment providers stay out of the list that is prefetched when
 * awaiting.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment

open class Module() {

    val providers = arrayListOf<Provider<*>>()

    fun <R> Module.provideSingleton(creator: (Application) -> R): Provider<R> = SingletonFactory<R>(creator).also { providers.add(it) }
    fun <R> Module.provideForFragment(creator: (Fragment) -> R): FragmentProvider<R> = FragmentFactory<R>(creator)
}
