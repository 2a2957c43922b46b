/*
 * Turns mailbox profile and context changes from MailContentManager into account events for
 * registered AccountController listeners, and builds HostAccountInfo snapshots on demand. One
 * inner listener is subscribed in init. Each event rebuilds account info from the account
 * manager's user data for that login, so listeners see the data stored at the time of the event.
 * Listeners live in a copy-on-write set, so they can be added or removed while events are being
 * delivered.
 */
package ru.pelraro.portal.kit.auth

import android.accounts.Account
import android.text.TextUtils
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.AccountType
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.o.PortalCallback
import ru.pelraro.portal.app.adapter.auth.account.info.Birthdate
import ru.pelraro.portal.app.adapter.auth.account.info.Gender
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalAuthManager")
class PortalAuthManager(private val dataManager: MailContentManager,
                        private val authProvider: PortalCallback,
                        private val accountManager: AccountManagerWrapper) : AccountController, PortalCallback.Listener {

    companion object {
        private val log = Log.getLog(PortalAuthManager::class.java)
    }

    /**
     * Being a set, a listener registered twice gets each event once; forEach iterates a snapshot,
     * so concurrent add or remove never breaks delivery.
     */
    private val listeners = CopyOnWriteArraySet<AccountController.AccountListener>()

    /**
     * One listener instance serves all three subscriptions, and nothing in this class unsubscribes
     * it.
     */
    init {
        val listener = AccountListener()
        dataManager.addProfileListener(listener)
        dataManager.addChangeListener(listener)
        dataManager.addProfileEventListener(listener)
        log.i("Subscribed to accounts changes")
    }

    private inner class AccountListener : MailContentManager.ProfileChangeListener, MailContentManager.ChangeListener,
            MailContentManager.ProfileEventListener {
        /**
         * Remembers the last reported login and transport, so context changes emit events only on
         * real transitions.
         */
        private var lastLogin: String? = null
        private var lastTransportType: HostAccountInfo.TransportType? = null

        /** An added account is told once the mailbox context switches to it. */
        override fun onProfileAdded(profile: MailboxProfile) {}

        /** A selected account is told once the mailbox context switches to it. */
        override fun onProfileSelected(profile: MailboxProfile) {}

        override fun onProfileChanged(profile: MailboxProfile) {
            val account = buildAccountInfo(profile.login)
            listeners.forEach { it.onAccountUpdated(account) }
        }

        override fun onProfileRemoved(profile: MailboxProfile) {
            val account = buildAccountInfo(profile.login)
            listeners.forEach { it.onAccountLogout(account) }
        }

        /**
         * Example: switching from a@x to b@x emits onAccountSwitched. A later context for b@x
         * whose transport turned from HTTP to IMAP emits onAccountLogin. The same login with the
         * same transport emits nothing. A context without a profile is ignored and leaves the
         * remembered state unchanged.
         */
        override fun onMailboxContextChanged(context: MailboxContext) {
            val login = context.profile?.login ?: return
            val account = buildAccountInfo(login)
            if (lastLogin != login) {
                lastLogin = login
                lastTransportType = account.transportType
                listeners.forEach { it.onAccountSwitched(account) }
            } else if (account.transportType != lastTransportType) {
                lastTransportType = account.transportType
                listeners.forEach { it.onAccountLogin(account) }
            }
        }
    }

    override var portalCallback: PortalCallback? = authProvider

    override fun removeAccountListener(listener: AccountController.AccountListener) {
        log.i("Accounts state listener unregistered")
        listeners.remove(listener)
    }

    override fun addAccountListener(listener: AccountController.AccountListener) {
        log.i("Accounts state listener registered")
        listeners.add(listener)
    }

    /**
     * Rebuilt on every read; null when no login is active.
     */
    override val activeAccount: HostAccountInfo?
        get() = dataManager.activeLogin?.let { buildAccountInfo(it) }

    private fun buildAccountInfo(login: String): HostAccountInfo {
        // User data is always read under the fixed account type com.my.mail, whatever the login's
        // domain.
        val account = Account(login, "com.my.mail")
        // Missing gender or birthdate become empty strings before reaching Gender.fromString and
        // parseBirthdate.
        val gender = accountManager.getUserData(account, "account_gender") ?: ""
        val birthdate = accountManager.getUserData(account, "account_birthdate") ?: ""
        val transportType = if (account.isImapTransport) HostAccountInfo.TransportType.IMAP
        else HostAccountInfo.TransportType.HTTP
        val realAccountTypeStr: String? = accountManager.getUserData(account, "account_key_cloud_account_type")
        var realAccountType: AccountType? = null
        // A missing or empty value leaves the type null, which maps to UNKNOWN; a stored name that
        // is not an AccountType constant makes valueOf throw IllegalArgumentException.
        if (!TextUtils.isEmpty(realAccountTypeStr)) {
            realAccountType = AccountType.valueOf(realAccountTypeStr ?: "")
        }
        return HostAccountInfo(
                login,
                Gender.fromString(gender),
                parseBirthdate(birthdate),
                transportType,
                realAccountType.mapAccountType(),
                EmailDomains.resolve(login))
    }


    private val Account.isImapTransport: Boolean
        get() {
            // Any value other than exactly IMAP, including none, counts as HTTP.
            return TextUtils.equals("IMAP", accountManager.getUserData(this, "transport_type"))
        }

    private fun AccountType?.mapAccountType() =
            when (this) {
                AccountType.REGULAR -> HostAccountInfo.AccountType.REGULAR
                AccountType.PDD -> HostAccountInfo.AccountType.PDD
                AccountType.BIZ -> HostAccountInfo.AccountType.BIZ
                AccountType.SOCIAL -> HostAccountInfo.AccountType.SOCIAL
                AccountType.EXTERNAL -> HostAccountInfo.AccountType.EXTERNAL
                else -> HostAccountInfo.AccountType.UNKNOWN
            }

    private fun parseBirthdate(birthdate: String): Birthdate? {
        // Non-numeric, zero or negative values give null. Otherwise the value is read as epoch
        // milliseconds in GMT; for example, 86400000 gives day 2, month index 0 and year 1970.
        val timestamp = birthdate.toLongOrNull()?.takeIf { it > 0 } ?: return null
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        calendar.timeInMillis = timestamp
        val day = calendar[Calendar.DAY_OF_MONTH]
        // Calendar months are 0-based, so the index picks Month constants by their declaration
        // order.
        val month = Birthdate.Month.values()[calendar[Calendar.MONTH]]
        val year = calendar[Calendar.YEAR]
        return Birthdate(day, month, year)
    }

    /**
     * Setting a portal listener and reset are both accepted but have no effect here.
     */
    override fun setPortalListener(listener: AccountController.PortalListener?) {}

    override fun reset() {}
}
