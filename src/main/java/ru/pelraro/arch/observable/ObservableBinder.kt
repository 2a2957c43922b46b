/*
 * Registers a function observer on a StateHolder from a static call.
 */
package ru.pelraro.arch.observable

import ru.pelraro.arch.state.StateHolder

object ObservableBinder {

    @JvmStatic
    fun <T> bind(holder: StateHolder<T>, observer: (T) -> Unit) {
        holder.observe(observer)
    }
}
