/*
 * Runs suspend actions for interactors. Each execute call goes through the accessor, which
 * supplies a value used to build two error handlers. The action then runs on Dispatchers.IO,
 * inside a coroutine launched in whichever scope was set last. Failures that the access handler
 * accepts end as cancellation.
 */
package ru.pelraro.interactors

import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.errors.ErrorHandler
import ru.pelraro.errors.ErrorResolver
import ru.pelraro.executor.TaskExecutor
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.NetworkAccessHandler
import ru.pelraro.ui.fragments.InteractorAccessor

class InteractorExecutor(
    private val accessor: InteractorAccessor,
    private val dataManager: MailContentManager,
) : TaskExecutor {
    /**
     * Until setInteractorScope is called, launches go into this scope, which gets a fresh Job tied
     * to no lifecycle.
     */
    private var interactorScope: CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    /**
     * Actions already launched keep the scope they started in; only later execute calls use the
     * new one.
     */
    override fun setInteractorScope(interactorScope: CoroutineScope) {
        this.interactorScope = interactorScope
    }

    override fun execute(action: suspend (ErrorHandler, ErrorResolver) -> Unit) {
        accessor.execute {
            val accessErrorHandler = AccessErrorHandler(dataManager, AccessCallbackHolderWrapper(it))
            val accessNetworkErrorHandler = NetworkAccessHandler(dataManager, it)

            interactorScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        // A CancellationException raised while the coroutine is cancelled is also
                        // an Exception, so it too reaches accessErrorHandler.handle.
                        action(accessErrorHandler, accessNetworkErrorHandler)
                    } catch (e: Exception) {
                        // An error the access handler has dealt with ends the work as cancelled
                        if (accessErrorHandler.handle(e)) throw CancellationException()
                        else throw e
                    }
                }
            }
        }
    }
}
