package ru.pelraro.logic.prefetch

import ru.pelraro.logic.cmd.prefetch.PrefetchCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * What a mailbox loads ahead, and when: the events of the mailbox in view move the strategy into
 * a state, and a state runs the strategy's prefetch command for its mailbox.
 */
abstract class BasePrefetchStrategy(
    protected val stateContainer: StateContainer,
    protected val dataManager: CommonDataManager,
    mailboxContext: MailboxContext,
) {
    var mailboxContext: MailboxContext = mailboxContext
        private set

    abstract fun createPrefetchCommand(): PrefetchCommand

    open fun onStart(context: MailboxContext, mode: StateContainer.Mode) {}

    open fun onFolderChanged(mailboxContext: MailboxContext, folderId: Long, mode: StateContainer.Mode) {}

    open fun onMailboxChanged(mailboxContext: MailboxContext) {
        switchMailbox(mailboxContext)
    }

    open fun onRefresh(mailboxContext: MailboxContext, mode: StateContainer.Mode) {}

    protected fun setState(state: StateContainer.State) {
        stateContainer.state = state
        state.onEnter(this)
    }

    /**
     * Another mailbox is in view: what was prefetched for the last one is no state of this one,
     * and nothing runs until the next start, folder change or refresh.
     */
    protected fun switchMailbox(mailboxContext: MailboxContext) {
        this.mailboxContext = mailboxContext
        stateContainer.state = null
    }
}
