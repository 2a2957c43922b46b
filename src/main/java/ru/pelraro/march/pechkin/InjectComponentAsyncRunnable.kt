/*
 * Resolves a component and passes it to the callback. Because isAwaiting is true, a first creation
 * also builds every provider in the component's list before init and the callback run.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import kotlin.reflect.KClass

class InjectComponentAsyncRunnable<T: Component>(private val app: Application,
                                                 private val clazz: KClass<T>,
                                                 private val callback: (T) -> Unit): Runnable {

    override fun run() {
        val injector = Injector.InjectorFinder.findInjector(app)
        val provider = injector.getProvider(clazz)
        val component = provider.get(ProviderContext(app, true))
        callback(component)
    }

}
