/*
 * Tells whether any account other than the active one has unread letters, computed on the calling
 * thread at each refresh.
 */
package ru.pelraro.interactors

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.logic.content.MailContentManager

/**
 * Whether an account other than the current one has unread letters, published on refresh.
 */
class ObserverPresenter(private val dataManager: MailContentManager) : BasePresenter(), UnreadStateSource {

    private val state = createState<UnreadStateSource.State>()

    override fun observeState(): StateHolder<UnreadStateSource.State> = state

    override fun refresh() {
        val current = dataManager.activeLogin
        // any stops at the first match: with a active, b at 0 and c at 2 unread, the result is
        // true; with no other account it is false.
        val unreadElsewhere = dataManager.profiles.any { it.login != current && dataManager.getUnreadCount(it.login) > 0 }
        state.setValue(UnreadStateSource.State(unreadElsewhere))
    }
}
