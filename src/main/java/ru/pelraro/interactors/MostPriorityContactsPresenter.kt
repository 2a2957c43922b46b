/*
 * Publishes the contacts of highest priority for the account given at construction; each setLimit
 * call runs its own job on the task executor and publishes a new state.
 */
package ru.pelraro.interactors

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.executor.TaskExecutor
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.popup.email.ContactModel

/**
 * Reads the account's contacts through the task executor and publishes those of highest priority,
 * as many as the limit allows.
 */
class MostPriorityContactsPresenter(
    private val dataManager: MailContentManager,
    private val executor: TaskExecutor,
    private val currentAccount: String?
) : BasePresenter(), MostPriorityContactsView {

    override val contactsState: StateHolder<MostPriorityContactsView.MostPriorityContactsState> = createState()

    override fun setLimit(limit: Int) {
        // Sorting is stable, so equal priorities keep list order; priorities 3, 7, 5 with limit 2
        // give 7 then 5. A limit of 0 gives an empty list, and a negative one makes take throw.
        executor.execute { _, _ ->
            val contacts = dataManager.contactsList.future.getOrThrow()
                .sortedByDescending { it.priority }
                .take(limit)
                .map { ContactModel(it.email, it.displayName) }
            contactsState.setValue(MostPriorityContactsView.MostPriorityContactsState(currentAccount, contacts))
        }
    }
}
