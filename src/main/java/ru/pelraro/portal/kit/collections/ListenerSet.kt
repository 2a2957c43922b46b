/*
 * Forwards each change to every registered listener; because this is a set, adding an equal
 * listener twice keeps only one.
 */
package ru.pelraro.portal.kit.collections

internal class ListenerSet<T>: StoreListener<T> {

    private val listeners = mutableSetOf<StoreListener<T>>()

    internal fun addListener(listener: StoreListener<T>) {
        listeners.add(listener)
    }

    override fun onChanged(value: T) {
        listeners.forEach { it.onChanged(value) }
    }
}
