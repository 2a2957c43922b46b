/*
 * Drives the popup shown before composing a new email. It decides which extra actions to offer,
 * lists the most-contacted recipients, and turns each user choice into a view call, a dismissal
 * and an analytics event. The action set is fixed once in init from config and feature flags,
 * while contacts are read on demand from the interactor's contactsState. setCancelable registers
 * an observer and sets the interactor's limit. canCancel either shows the popup or opens a blank
 * composer directly. Each click handler calls the view first, then dismissAnimated(false), then
 * analytics.
 */
package ru.pelraro.ui.popup.email

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactors.AppComponent
import ru.pelraro.interactors.FeatureFlags
import ru.pelraro.interactors.MostPriorityContactsView
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "NewEmailPopupPresenterImpl", logLevel = Level.D)
class NewEmailPopupPresenter(
        interactorFactory: AppComponent,
        private val view: NewEmailPopupView.NewEmailPopupViewCallbacks,
        private val analytics: MailAppAnalytics,
        private val dataManager: MailContentManager,
        private val newEmailPopupConfig: Configuration.AssistantConfig,
        featureSupportProvider: FeatureFlags,
        isEnabled: Boolean
): NewEmailPopupView {

    private val interactor = interactorFactory.mostPriorityContactsComponent
    /**
     * Filled once in init and never changed afterwards, so config changes after construction are
     * not reflected.
     */
    private val selectedActions: Set<NewEmailPopup.Actions>

    companion object {
        private val LOG = Log.getLog(NewEmailPopupView::class.java)
    }

    init {
        val isEmailToMyselfEnabled = newEmailPopupConfig.isEmailToMyselfEnabled()
        val isCallEnabled = featureSupportProvider.isCallSupported
        // Task and event actions also need the isEnabled constructor flag, while email-to-myself
        // and call do not.
        val isTaskEnabled = newEmailPopupConfig.isCreateTaskEnabled() && isEnabled
        val isEventEnabled = newEmailPopupConfig.isCreateEventEnabled() && isEnabled

        // Example: with only calls supported and every config switch off, the set is just
        // {CREATE_CALL}.
        selectedActions = hashSetOf<NewEmailPopup.Actions>().apply {
            addAction(isEmailToMyselfEnabled, NewEmailPopup.Actions.EMAIL_TO_MYSELF)
            addAction(isCallEnabled, NewEmailPopup.Actions.CREATE_CALL)
            addAction(isTaskEnabled, NewEmailPopup.Actions.CREATE_NEW_TASK)
            addAction(isEventEnabled, NewEmailPopup.Actions.CREATE_NEW_EVENT)
        }
    }

    private fun HashSet<NewEmailPopup.Actions>.addAction(enabled: Boolean, action: NewEmailPopup.Actions) {
        if (enabled) {
            add(action)
        }
    }

    /**
     * Returns an empty list when there is no state yet. The contacts whose email equals the
     * state's account are dropped before the limit is applied. Example: account a, contacts [a, b,
     * c] and limit 2 give [b, c].
     */
    private fun loadContacts() = interactor.contactsState.value?.run {
        contacts
                .filter { it.email != account }
                .take(newEmailPopupConfig.getContactsLimit())
    }.orEmpty()

    /**
     * Skips only when there are no selected actions and the contacts are unusable (null, empty, or
     * belonging to an account other than the active login). Any selected action keeps the popup
     * even with no contacts.
     */
    private fun shouldSkipPopup(state: MostPriorityContactsView.MostPriorityContactsState?) =
            (state == null || state.contacts.isEmpty() || state.isNotOwnEmail()) && selectedActions.isEmpty()

    /**
     * Contacts loaded for a different account than dataManager.activeLogin count as unusable in
     * shouldSkipPopup.
     */
    private fun MostPriorityContactsView.MostPriorityContactsState.isNotOwnEmail() =
            account != dataManager.activeLogin

    override fun onCreateCall() {
        view.showHint()
        view.dismissAnimated(false)
        analytics.newEmailPopupCreateCall()
    }

    /**
     * Always returns true. When skipped, the composer opens with no recipient through the FAB
     * path. Otherwise the contacts are shown with true as the last argument, and analytics
     * receives their count after filtering and limiting.
     */
    override fun canCancel(): Boolean {
        LOG.d("onShowRequested!")
        val currentState = interactor.contactsState.value
        val isEmailToMyselfEnabled = newEmailPopupConfig.isEmailToMyselfEnabled()

        if (shouldSkipPopup(currentState)) {
            view.openNewEmail(null, WayToOpenNewEmail.FAB_BUTTON)
        } else {
            val contacts = loadContacts()
            view.showContacts(contacts, selectedActions, true)
            analytics.newEmailPopupView(contacts.size, isEmailToMyselfEnabled)
        }

        return true
    }

    override fun onContactClicked(contact: ContactModel, position: Int) {
        LOG.d("onContactClicked! Email=${contact.email}, position=$position")

        view.openNewEmail(contact.email, WayToOpenNewEmail.NEW_EMAIL_POPUP_CONTACT_CLICKED)
        view.dismissAnimated(false)
        // Analytics gets a one-based position, so the first row (position 0) is reported as 1.
        analytics.newEmailPopupContactClicked(position + 1)
    }

    override fun setCancelable(isCancelable: Boolean) {
        LOG.d("onViewReady!")

        // The observer refreshes via showActions only while the view is visible. Updates arriving
        // while it is hidden are skipped, not queued.
        interactor.contactsState.observe {
            if (view.isVisible()) {
                LOG.d("Updating contacts for opened popup!")
                view.showActions(loadContacts(), selectedActions)
                analytics.newEmailPopupContactsUpdated()
            }
        }

        // one extra contact, since the account's own address is filtered out
        val limit = if (newEmailPopupConfig.getContactsLimit() > 0) newEmailPopupConfig.getContactsLimit() + 1 else 0
        // Example: a configured limit of 5 becomes 6 here, and zero or a negative value becomes 0.
        // loadContacts still trims the result to the configured 5.
        interactor.setLimit(limit)

        if (isCancelable) {
            LOG.d("Showing view!")
            // Shows the contacts at once with false as the last argument, unlike canCancel, which
            // passes true.
            view.showContacts(loadContacts(), selectedActions, false)
        }
    }

    override fun onCreateEvent() {
        LOG.d("onCreateNewEventClicked")

        view.showEmpty()
        view.dismissAnimated(false)
        analytics.newEmailPopupCreateEvent()
    }

    override fun onEmailToMyself() {
        LOG.d("onEmailToMyselfClicked!!")

        // The recipient is the same activeLogin value that isNotOwnEmail compares against.
        view.openNewEmail(dataManager.activeLogin, WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF)
        view.dismissAnimated(false)
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun onCreateTask() {
        LOG.d("onCreateNewTaskClicked")

        view.hideProgress()
        view.dismissAnimated(false)
        analytics.newEmailPopupCreateTask()
    }

    override fun onCancelWay(way: PopupContract.CancelWay) {
        // The cancel way is reported only as its toString text. Nothing is shown or opened.
        analytics.newEmailPopupCancelled(way.toString())
    }

    override fun onDismiss() {
        LOG.d("onWriteNewEmailClicked!")

        // Opens a blank composer through the popup's write-email path rather than the FAB path
        // used when the popup is skipped.
        view.openNewEmail(null, WayToOpenNewEmail.NEW_EMAIL_POPUP_WRITE_EMAIL)
        view.dismissAnimated(false)
        analytics.newEmailPopupWriteEmailClicked()
    }
}
