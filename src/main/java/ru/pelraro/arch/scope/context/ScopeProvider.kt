package ru.pelraro.arch.scope.context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.arch.interactor.InteractorObtainerProvider

/**
 * The scope a screen's interactors live in: they are kept in the screen's view model store.
 */
object ScopeProvider {

    @JvmStatic
    fun <O> get(owner: O): InteractorObtainer where O : ViewModelStoreOwner, O : LifecycleOwner =
        InteractorObtainerProvider.from(owner)
}
