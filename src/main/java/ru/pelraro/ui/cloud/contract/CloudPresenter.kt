/*
 * Loads CloudInfo for the current mailbox and publishes it as a CloudState. onStart loads once and
 * subscribes to mailbox changes, and onStop unsubscribes; each change triggers a new load. A load
 * publishes idle when the cloud section check fails. Otherwise it either syncs through the
 * InteractorAccessor for a selected profile or publishes the cached info.
 */
package ru.pelraro.ui.cloud.contract

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.CloudInfo
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.ui.fragments.InteractorAccessor

class CloudPresenter(
    private val dataManager: MailContentManager,
    private val accessor: InteractorAccessor
) : BasePresenter(), CloudContract, MailContentManager.ChangeListener {
    /**
     * Set to Unit when the accessor invokes the first lambda in requestMailboxSync.
     */
    override val refreshEvents: StateHolder<Unit> = createEvent()
    override val state: StateHolder<CloudContract.CloudState> = createState()

    /**
     * A null context is ignored, so the last published state stays.
     */
    override fun onMailboxContextChanged(mailboxContext: MailboxContext?) {
        if (mailboxContext != null) {
            loadForMailbox(mailboxContext)
        }
    }

    override fun onStart() {
        val mailboxContext = dataManager.mailboxContext
        loadForMailbox(mailboxContext)
        dataManager.addChangeListener(this)
    }

    override fun onStop() {
        dataManager.removeChangeListener(this)
    }

    private fun createDataListener(mailboxContext: MailboxContext) = object : MailContentManager.TransactionListener {
        override fun onSuccess(item: CloudInfo?) {
            // A null result leaves the current state unchanged.
            if (item != null) {
                publishState(item)
            }
        }

        // On error the stored settings of the synced mailbox are marked empty, and IdleState is
        // published only while that mailbox is still the current one.
        override fun onError() {
            dataManager.getCloudInfo(mailboxContext)?.let {
                it.setEmpty(true)
                if (mailboxContext == dataManager.mailboxContext) {
                    publishState(it)
                }
            }
        }
    }

    private fun publishState(data: CloudInfo) {
        // Empty data maps to IdleState, and anything else maps to Success. For example, settings
        // marked empty by onError show as idle.
        if (data.isEmpty) {
            state.value = CloudContract.CloudState.IdleState
        } else {
            state.value = CloudContract.CloudState.Success(data)
        }
    }

    private fun loadForMailbox(mailboxContext: MailboxContext) {
        val application = dataManager.application
        // If the CLOUD_SECTION check fails, the state is idle whatever the mailbox.
        if (dataManager.runWithParams(ConditionChecker.CLOUD_SECTION, application)) {
            // A selected profile is synced from the accessor. Otherwise the cached info is
            // published, and a missing cache leaves the state as it is.
            if (dataManager.isProfileSelected(mailboxContext)) {
                requestMailboxSync(mailboxContext)
            } else {
                dataManager.getCloudInfo(mailboxContext)?.let {
                    publishState(it)
                }
            }
        } else {
            state.value = CloudContract.CloudState.IdleState
        }
    }

    private fun requestMailboxSync(mailboxContext: MailboxContext) {
        // The first lambda fires the refresh event and returns true. The second passes the holder
        // to processResult with a listener bound to this mailbox, so that onError can compare it
        // with the current one.
        accessor.accessContent({
            refreshEvents.value = Unit
            true
        }) { holder: AccessCallBackHolder ->
            dataManager.processResult(mailboxContext, createDataListener(mailboxContext), holder)
        }
    }
}
