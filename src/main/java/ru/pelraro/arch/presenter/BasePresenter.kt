package ru.pelraro.arch.presenter

import ru.pelraro.arch.state.StateHolder

/**
 * Base of the interactors and presenters that publish their results through state holders.
 * The host calls onStart/onStop while its view is visible and onDestroy when it is gone.
 */
abstract class BasePresenter {

    @JvmOverloads
    protected fun <T> createState(initialValue: T? = null): StateHolder<T> = StateHolder(true, initialValue)

    protected fun <T> createEvent(): StateHolder<T> = StateHolder(false, null)

    /**
     * The presenter's data observers are registered while its view is visible.
     */
    open fun onStart() {
        registerObservers()
    }

    open fun onStop() {
        unregisterObservers()
    }

    protected open fun registerObservers() {
    }

    protected open fun unregisterObservers() {
    }

    open fun onDestroy() {
    }
}
