/*
 * Creates its value on the first get and returns the same value afterwards. If create returns null
 * nothing is stored, so the next get calls create again.
 */
package ru.pelraro.march.pechkin

import android.app.Application

abstract class SingletonProvider<T>: Provider<T>() {
    private var instance: T? = null
    override fun get(context: Application): T {
        var inst = instance
        if (inst == null) {
            inst = create(context)
            instance = inst
        }
        @Suppress("UNCHECKED_CAST")
        return inst as T
    }
}
