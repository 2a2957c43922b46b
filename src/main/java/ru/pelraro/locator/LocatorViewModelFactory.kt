/*
 * Hands a ViewModelProvider a fresh LocatorViewModel whatever class it asks for.
 */
package ru.pelraro.locator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the LocatorViewModel of a store.
 */
class LocatorViewModelFactory : ViewModelProvider.Factory {
    /**
     * For any other class, the cast error surfaces at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LocatorViewModel() as T
}
