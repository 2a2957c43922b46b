/*
 * Entry points that fetch a component and read one of its providers. Each finds the Injector
 * through the application, gets the component's provider and resolves it with isAwaiting false.
 * The module's singletons are therefore created only when they are first requested.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

fun <T: Component, R> injectProperty(app: Application, clazz: KClass<T>, property: KProperty1<T, Provider<R>>): R = run {
    resolveComponent(app, clazz)
        .let { property.get(it).get(app) }
}

fun <T: Component, R> injectFragmentProperty(fragment: Fragment, clazz: KClass<T>, property: KProperty1<T, FragmentProvider<R>>): R = run {
    // requireActivity throws if the fragment is not attached, so call this only while the fragment
    // is attached.
    resolveComponent(fragment.requireActivity().application, clazz)
        .let { property.get(it).get(fragment) }
}

fun <T: Component> resolveComponent(app: Application, clazz: KClass<T>): T {
    return Injector.InjectorFinder.findInjector(app)
        .getProvider(clazz)
        .get(ProviderContext(app, false))
}

/**
 * [injectProperty] called on the application.
 */
@JvmName("injectPropertyOf")
fun <T: Component, R> Application.injectProperty(clazz: KClass<T>, property: KProperty1<T, Provider<R>>): R =
    injectProperty(this, clazz, property)
