package ru.pelraro.arch.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import ru.pelraro.arch.state.StateHolder

/**
 * Base of the interactors and presenters that publish their results through state holders.
 * The host calls onStart/onStop while its view is visible, onHostDestroyed when it is destroyed and
 * onDestroy when the presenter is no longer kept.
 */
abstract class BasePresenter {

    private val holders = ArrayList<StateHolder<*>>()

    @JvmOverloads
    protected fun <T> createState(initialValue: T? = null): StateHolder<T> = StateHolder<T>(true, initialValue).also { holders.add(it) }

    protected fun <T> createEvent(): StateHolder<T> = StateHolder<T>(false, null).also { holders.add(it) }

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

    /**
     * The host that obtained the presenter is destroyed; the presenter may outlive it (a
     * configuration change) and serve the host made in its place, so the old views' observers go.
     */
    open fun onHostDestroyed() {
        holders.forEach { it.removeObservers() }
    }

    open fun onDestroy() {
        if (scope.isInitialized()) scope.value.cancel()
    }

    private val scope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    /** The scope of the presenter's work: it ends with onDestroy, and one failed job leaves the others. */
    fun presenterScope(): CoroutineScope = scope.value

    /** The scope its interactors run their work in: the presenter's own. */
    fun interactorScope(): CoroutineScope = presenterScope()
}
