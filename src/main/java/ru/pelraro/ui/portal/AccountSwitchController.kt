/*
 * Holds at most one pending account-switch event for an activity. It starts the event through the
 * access dispatcher when a profile is clicked or added, and routes credentials-dialog answers to
 * it. The event survives recreation: saveState writes it under "set_account_event", and init reads
 * it back and reattaches it to the new activity. Every method that touches the event does nothing
 * when none is held.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.os.Bundle
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessDispatcher
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.SetAccountEvent
import ru.pelraro.portal.kit.fragments.BottomSheetHost
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.Refreshable
import ru.pelraro.ui.SwitchAccountEvent
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.fragments.mailbox.AccountsDrawerFragment

open class AccountSwitchController(private val activity: Activity,
                              private val authDialogInvoker: AuthDialogInvoker,
                              private val cancelListener: Refreshable,
                              private val accessor: AccessDispatcher,
                              private val navigator: BottomSheetHost,
                              private val arguments: Bundle?) : MailboxProfileListener
{
    private var accountEvent: SetAccountEvent<Activity>? = null

    init {
        if (arguments != null) {
            // A missing key yields null. A restored event is reattached with onAttach before any
            // other method can reach it.
            accountEvent = arguments.getSerializable("set_account_event") as SetAccountEvent<Activity>?
            accountEvent?.onAttach(activity)
        }
    }

    // Replaces any earlier event without cancelling or detaching it. The same event is passed as
    // both arguments of dispatch.
    private fun startAccountEvent(event: SetAccountEvent<Activity>) {
        accountEvent = event
        accessor.dispatch(event, event)
    }

    override fun onProfileClicked(mailboxProfile: MailboxProfile) {
        startAccountEvent(SwitchAccountEvent(activity, authDialogInvoker, cancelListener, mailboxProfile))
    }

    // Adding a profile starts the same switch event as clicking one, so the new profile is
    // switched to.
    override fun onProfileAdded(mailboxProfile: MailboxProfile) {
        startAccountEvent(SwitchAccountEvent(activity, authDialogInvoker, cancelListener, mailboxProfile))
    }

    fun clearAccountEvent() {
        accountEvent = null
    }

    fun handleCredentialsAction(actions: UpdateCredentialsDialog.UpdateCredentialsActions?) {
        // A null action, or any value other than SIGN_IN and DISCONNECT, cancels the event.
        when (actions) {
            UpdateCredentialsDialog.UpdateCredentialsActions.SIGN_IN ->
                accountEvent?.onSignInButtonClick()

            UpdateCredentialsDialog.UpdateCredentialsActions.DISCONNECT ->
                accountEvent?.onDisconnectButtonClick()

            else ->
                accountEvent?.onCancelButtonClick()
        }
    }

    // Only clearAccountEvent resets the field, so the event still counts as present after
    // cancelAccountEvent or detachAccountEvent.
    fun hasNoAccountEvent() = accountEvent == null

    // Does not hide the drawer. It only refreshes the accounts drawer found under
    // "account_drawer", and does nothing if that drawer is absent.
    open fun dismissAccountDrawer() {
        val portalAccountDrawer = navigator.find("account_drawer") as AccountsDrawerFragment?
        portalAccountDrawer?.refreshAccounts()
    }

    fun cancelAccountEvent() {
        accountEvent?.onCancelButtonClick()
    }

    fun detachAccountEvent() {
        accountEvent?.onDetach()
    }

    fun saveState(outState: Bundle) {
        // Nothing is written when no event is held, so init later restores null.
        accountEvent?.let { outState.putSerializable("set_account_event", it) }
    }
}
