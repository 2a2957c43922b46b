/*
 * Looks up component providers across the registered graphs, which are keyed by graph class.
 * getProvider first tries an exact class match in each graph, then any registered class assignable
 * to the requested one, and throws InjectException if neither matches. InjectorFinder reaches the
 * Injector instance through a PechkinProvider context.
 */
package ru.pelraro.march.pechkin

import android.content.Context
import kotlin.reflect.KClass

class Injector {
    private val graphs = mutableMapOf<KClass<out Graph>, Graph>()

    fun <T: Component> getProvider(clazz: KClass<T>): ComponentProvider<T> {
        // Graphs are searched in insertion order because mutableMapOf keeps it, so the first graph
        // holding the exact key wins.
        graphs.values.forEach { graph ->
            return graph.providers[clazz]?.let { it as ComponentProvider<T> } ?: return@forEach
        }
        // A component asked for by an interface it extends (AppProvider for CallerIdentComponent)
        // comes from the graph that registered it under its own class.
        graphs.values.forEach { graph ->
            graph.providers.entries.firstOrNull { clazz.java.isAssignableFrom(it.key.java) }
                ?.let { return it.value as ComponentProvider<T> }
        }
        throw InjectException(clazz)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: Graph> getGraph(clazz: KClass<T>): T {
        return graphs[clazz] as? T ?: throw InjectException(clazz)
    }

    fun registerGraph(graph: Graph) {
        graphs[graph::class] = graph
    }

    companion object InjectorFinder {
        fun findInjector(context: Context): Injector {
            if (context is PechkinProvider) return context.pechkin
            val application = context.applicationContext
            if (application is PechkinProvider) return application.pechkin
            throw IllegalArgumentException()
        }
    }

}
