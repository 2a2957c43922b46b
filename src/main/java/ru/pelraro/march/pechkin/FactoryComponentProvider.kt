/*
 * Builds each component with a fresh Module and then appends that module's registered providers to
 * the component's own list.
 */
package ru.pelraro.march.pechkin

class FactoryComponentProvider<T: Component>(private val creator: (Module, ProviderContext) -> T): ComponentProvider<T>() {
    override fun create(context: ProviderContext): T = Module().let {
        creator(it, context).apply {
            providers.addAll(it.providers)
        }
    }

}
