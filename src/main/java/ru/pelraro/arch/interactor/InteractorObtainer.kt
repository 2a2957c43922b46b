package ru.pelraro.arch.interactor

/**
 * Hands out one interactor per class for a screen; the factory runs only when the screen has none
 * yet, so an interactor outlives configuration changes of its screen.
 */
interface InteractorObtainer {
    fun <T : Any> obtain(type: Class<T>, factory: () -> T): T

    /**
     * One interactor per class and key, for screens that hold several of one class.
     */
    fun <T : Any> obtain(type: Class<T>, key: String, factory: () -> T): T

    /**
     * obtain with a key, under the name the installer's getter calls.
     */
    fun <T : Any> getNamed(type: Class<T>, key: String, factory: () -> T): T = obtain(type, key, factory)
}
