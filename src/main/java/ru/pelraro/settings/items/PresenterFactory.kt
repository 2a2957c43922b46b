/*
 * Item lookups go through InteractorCache. Its key pairs the item class with the preference key,
 * and the factory lambda runs only on a miss. The Store view model keeps both the items and the
 * lifecycle that already observes each presenter item.
 */
package ru.pelraro.settings.items

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.settings.checkbox.BooleanPrefInteractor
import ru.pelraro.settings.checkbox.PortalSettingsView
import ru.pelraro.settings.choice.StringInteractor
import ru.pelraro.settings.choice.StringPrefInteractor
import ru.pelraro.settings.ui.InteractorFactory

/**
 * Makes the settings items of a fragment's screen. Items are kept per class and preference key in
 * the fragment's view model store, so they outlive configuration changes; an item that is a
 * BasePresenter is started and stopped with the fragment.
 */
open class PresenterFactory(private val fragment: Fragment) : InteractorFactory {

    protected fun sharedPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())

    /**
     * Each call makes a fresh wrapper, but the Store it wraps is the same one for as long as the
     * fragment's view model store lives.
     */
    protected fun interactorCache(): InteractorCache =
        InteractorCache(fragment, ViewModelProvider(fragment.viewModelStore, ViewModelProvider.NewInstanceFactory())
            .get(InteractorCache.Store::class.java))

    override fun createBooleanInteractor(prefKey: String, defaultValue: Boolean): PortalSettingsView =
        interactorCache().getOrCreate(BooleanPrefInteractor::class.java, prefKey, {
            BooleanPrefInteractor(sharedPreferences(), prefKey, defaultValue)
        })

    override fun createStringInteractor(prefKey: String, defaultValue: String): StringInteractor =
        interactorCache().getOrCreate(StringPrefInteractor::class.java, prefKey, {
            StringPrefInteractor(sharedPreferences(), prefKey, defaultValue)
        })

    class InteractorCache internal constructor(private val fragment: Fragment, private val store: Store) {

        fun <T : Any> getOrCreate(type: Class<T>, key: String, factory: () -> T): T {
            val item = type.cast(store.items.getOrPut(type to key) { factory() })
            // put returns the lifecycle stored before it. Observers are added only when that was
            // not this same lifecycle object, so repeated lookups on one fragment instance add a
            // single observer, while a fragment recreated after a configuration change registers
            // its new lifecycle.
            if (item is BasePresenter && store.observed.put(type to key, fragment.lifecycle) !== fragment.lifecycle) {
                fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> item.onStart()
                        Lifecycle.Event.ON_STOP -> item.onStop()
                        else -> Unit
                    }
                })
            }
            return item
        }

        class Store : ViewModel() {
            val items = LinkedHashMap<Pair<Class<*>, String>, Any>()
            val observed = HashMap<Pair<Class<*>, String>, Lifecycle>()

            /**
             * Runs when the view model store is cleared for good, and calls onDestroy once on each
             * cached presenter item.
             */
            override fun onCleared() {
                items.values.forEach { (it as? BasePresenter)?.onDestroy() }
                items.clear()
            }
        }
    }
}
