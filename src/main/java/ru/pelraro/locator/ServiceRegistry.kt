/*
 * Keeps one instance per Class key, with a repeated put replacing the old one; get casts without a
 * check and returns null when nothing is stored.
 */
package ru.pelraro.locator

class ServiceRegistry internal constructor() {
    private val entries: MutableMap<Class<*>, Any> = HashMap()

    fun <T> get(clazz: Class<T>): T? {
        return entries[clazz] as T?
    }

    fun <T> put(clazz: Class<T>, inst: T) {
        entries[clazz] = inst!!
    }
}
