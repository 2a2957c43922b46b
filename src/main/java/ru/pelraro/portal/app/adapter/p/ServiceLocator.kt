/*
 * Maps a class to its registered instance; a lookup matches only the exact class given at
 * registration, not its supertypes.
 */
package ru.pelraro.portal.app.adapter.p

class ServiceLocator {
    private val services: MutableMap<Class<*>, Any> = LinkedHashMap()
    fun <T : Any> getService(clazz: Class<T>): T {
        val instance =
            services[clazz] ?: throw IllegalStateException("Locatable object for " + clazz.canonicalName + " is not registered")
        return instance as T
    }

    fun <T : Any> register(clazz: Class<T>, instance: T) {
        // Registering the same class again replaces the earlier instance.
        services[clazz] = instance
    }
}
