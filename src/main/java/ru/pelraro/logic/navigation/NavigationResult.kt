package ru.pelraro.logic.navigation

import ru.pelraro.logic.navigation.executor.NavigationExecutor

/**
 * Where a navigation found its way to; the screen that asked runs it with its own executor.
 */
interface NavigationResult {
    fun execute(executor: NavigationExecutor<*>)
}
