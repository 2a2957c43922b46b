/*
 * Adapts a Kotlin function to Runnable, calling it on run and discarding its result.
 */
package ru.pelraro.util

internal class HandlerWrapperRunnable(private val function: () -> Any?) : Runnable {
    override fun run() {
        function()
    }
}
