package ru.pelraro.locator

import androidx.lifecycle.ViewModel

/**
 * Keeps one instance per class for as long as its ViewModelStore lives.
 */
class LocatorViewModel : ViewModel() {

    val registry = Registry()

    class Registry {
        private val items = HashMap<Class<*>, Any>()

        @Suppress("UNCHECKED_CAST")
        fun <T : Any> get(clazz: Class<T>): T? = items[clazz] as T?

        fun <T : Any> put(clazz: Class<T>, value: T) {
            items[clazz] = value
        }
    }
}
