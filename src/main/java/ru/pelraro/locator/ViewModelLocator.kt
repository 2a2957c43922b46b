/*
 * Caches one object per class in the registry of a ViewModel kept under the key "locator" in the
 * given ViewModelStore, so each object lives as long as that store.
 */
package ru.pelraro.locator

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

object ViewModelLocator {
    fun <T : Any> getFromActivity(activity: FragmentActivity, clazz: Class<T>, creator: Creator<T>): T {
        return getOrCreate(activity.viewModelStore, clazz, creator::create)
    }

    fun <T : Any> getOrCreate(viewModelStore: ViewModelStore, clazz: Class<T>, creator: () -> T): T {
        val vm = ViewModelProvider(viewModelStore, LocatorViewModelFactory())["locator", LocatorViewModel::class.java]
        // The creator runs only when nothing is cached for clazz, and its result is stored before
        // it is returned.
        return vm.registry.get(clazz)
            ?: creator().let {
                vm.registry.put(clazz, it)
                it
            }
    }
}
