/*
 * Registers component providers by class; provideComponentOf wraps a creator in a
 * FactoryComponentProvider and overwrites any earlier entry for that class.
 */
package ru.pelraro.march.pechkin

import kotlin.reflect.KClass

abstract class Graph {
    val providers = mutableMapOf<KClass<out Component>, ComponentProvider<out Component>>()

    protected fun <T: Component> Graph.provideComponentOf(clazz: KClass<T>, creator: Module.(ProviderContext) -> T): ComponentProvider<T> {
        return FactoryComponentProvider(creator).apply {
            providers[clazz] = this
        }
    }
}
