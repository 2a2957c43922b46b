/*
 * Builds WorkManager workers by reflection from the class name, but only for classes with exactly
 * one constructor of at most three parameters, one of them a DataBackedParams subtype. That
 * parameter's class is created first and given the work input data, then every constructor
 * parameter is filled by its type. In every other case createWorker returns null, so this factory
 * does not create the worker.
 */
package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.createType
import kotlin.reflect.full.isSubtypeOf

internal class CustomWorkerFactory : WorkerFactory() {

    /**
     * An unknown class name gives an empty list, which createWorker then turns away through its
     * size check.
     */
    private fun loadConstructors(className: String): Collection<KFunction<*>> {
        return try {
            Class.forName(className).kotlin.constructors
        } catch (e: ClassNotFoundException) {
            emptyList()
        }
    }


    // Picks the argument for each constructor parameter by its type.
    private fun resolveParameters(
        parameters: List<KParameter>,
        context: Context,
        workerParameters: WorkerParameters,
        dataParams: DataBackedParams
    ): List<Any> {
        // The DataBackedParams check runs first, and a parameter matching none of the three types
        // gets no entry, so the list can be shorter than parameters.
        return mutableListOf<Any>().also { list ->
            parameters.forEach { item ->
                when {
                    item.type.isSubtypeOf(DataBackedParams::class.createType()) -> list.add(
                        dataParams
                    )
                    item.type.isSubtypeOf(Context::class.createType()) -> list.add(context)
                    item.type.isSubtypeOf(WorkerParameters::class.createType()) -> list.add(
                        workerParameters
                    )
                }
            }
        }
    }


    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val constructors = loadConstructors(workerClassName)

        // Only workers with a single constructor are supported.
        if (constructors.size != 1) return null

        val constructor = constructors.toMutableList()[0]

        val param = constructor.parameters
        // Only three kinds of argument exist to hand out, so longer constructors are not
        // attempted.
        if (param.size > 3) return null

        val target =
            param.firstOrNull { it.type.isSubtypeOf(DataBackedParams::class.createType()) }

        return if (target != null) {
            // The declared parameter type is used, not any runtime subclass of it.
            val kClass = target.type.classifier as KClass<*>

            // Calls the first constructor of that class with no arguments, then attaches
            // workerParameters.inputData before the worker receives the object.
            val params = (kClass.constructors.toMutableList()[0].call() as DataBackedParams)
                .also { DataBackedParams.attachData(it, workerParameters.inputData) }

            val parameters =
                resolveParameters(param, appContext, workerParameters, params)

            constructor.call(*parameters.toTypedArray()) as Worker
        } else {
            null
        }
    }
}
