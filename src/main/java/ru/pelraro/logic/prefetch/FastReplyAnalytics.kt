package ru.pelraro.logic.prefetch

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.Locator

/**
 * The fresh state of a prefetch strategy: nothing is prefetched yet for its mailbox, so entering
 * it runs the strategy's prefetch command on the request arbiter.
 */
class FastReplyAnalytics(
    private val stateContainer: StateContainer,
    private val dataManager: CommonDataManager,
    val mailboxContext: MailboxContext,
) : StateContainer.State {

    override fun onEnter(strategy: BasePrefetchStrategy) {
        if (stateContainer.state === this) {
            strategy.createPrefetchCommand()
                .execute(Locator.locate(dataManager.application, RequestArbiter::class.java))
        }
    }
}
