/*
 * Keeps each screen's interactors in one map held by a view model, builds each only on first
 * request, and wires BasePresenter instances to the requesting owner's lifecycle events.
 */
package ru.pelraro.arch.interactor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import ru.pelraro.arch.presenter.BasePresenter

object InteractorObtainerProvider {

    /**
     * The interactors live in the owner's view model store. A BasePresenter is started and stopped
     * with the owner that obtained it, loses the observers of the owner's views when the owner is
     * destroyed, and is destroyed when the store is cleared.
     */
    @JvmStatic
    fun <O> from(owner: O): InteractorObtainer where O : ViewModelStoreOwner, O : LifecycleOwner {
        // Returns the InteractorStore already in the owner's view model store if there is one, so
        // the map survives with that store.
        val store = ViewModelProvider(owner.viewModelStore, ViewModelProvider.NewInstanceFactory())
            .get(InteractorStore::class.java)
        return object : InteractorObtainer {
            override fun <T : Any> obtain(type: Class<T>, factory: () -> T): T =
                started(store.obtain(type, type, factory))

            // The class-and-key pair is a separate map key from the class alone, so Foo with "a"
            // and Foo with "b" are two instances.
            override fun <T : Any> obtain(type: Class<T>, key: String, factory: () -> T): T =
                started(store.obtain(type, type to key, factory))

            private fun <T : Any> started(interactor: T): T {
                if (interactor is BasePresenter) {
                    // Added on every obtain, whether the interactor is new or reused; an owner
                    // that is already started replays ON_START to it.
                    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        when (event) {
                            Lifecycle.Event.ON_START -> interactor.onStart()
                            Lifecycle.Event.ON_STOP -> interactor.onStop()
                            Lifecycle.Event.ON_DESTROY -> interactor.onHostDestroyed()
                            else -> Unit
                        }
                    })
                }
                return interactor
            }
        }
    }

    class InteractorStore : ViewModel() {
        private val interactors = LinkedHashMap<Any, Any>()

        /**
         * getOrPut calls the factory only for an absent key; type.cast throws if a stored instance
         * is not of type.
         */
        fun <T : Any> obtain(type: Class<T>, key: Any, factory: () -> T): T =
            type.cast(interactors.getOrPut(key) { factory() })

        override fun onCleared() {
            interactors.values.forEach { (it as? BasePresenter)?.onDestroy() }
            interactors.clear()
        }
    }
}
