package ru.pelraro.executor

import kotlinx.coroutines.CoroutineScope
import ru.pelraro.errors.ErrorHandler
import ru.pelraro.errors.ErrorResolver

/**
 * Runs an interactor's suspend work in the interactor's scope, handing it the handler of failed
 * commands and the resolver of completed ones.
 */
interface TaskExecutor {
    fun setInteractorScope(interactorScope: CoroutineScope)

    /** Runs the work in the given scope from now on: the interactor's scope under its callers' other name. */
    fun attach(scope: CoroutineScope) = setInteractorScope(scope)

    fun execute(action: suspend (ErrorHandler, ErrorResolver) -> Unit)
}
