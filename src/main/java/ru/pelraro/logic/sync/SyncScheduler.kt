/*
 * Runs a fixed set of periodic sync jobs for each mailbox profile, gated by a run counter stored
 * in preferences. A task runs when the counter is a multiple of its configured interval. The
 * counter survives restarts until resetRunsCount sets it to zero. syncAccounts handles one batch
 * of authorized accounts per instance, and addProfile handles a single profile at any time. Both
 * raise the counter only after the tasks have run, and each task checks its own mailbox conditions
 * before executing its command through the RequestArbiter-backed executor provider.
 */
package ru.pelraro.logic.sync

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.EmailServerCommand
import ru.pelraro.data.cmd.server.MailboxServerCommand
import ru.pelraro.data.cmd.server.RequestUnpaidBillsCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.AliasesLoader
import ru.pelraro.logic.cmd.MailboxSyncCommand
import ru.pelraro.logic.cmd.metathreads.MetaThreadsCommand
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.helpers.HelpersRepositoryImpl
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.serverapi.ServerApi
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.utils.Locator

/**
 * Schedule logic for different type of synchronizations used in the app.
 * Each sync is matched with Checker (see [ConditionChecker]) instance and their intervals for synchronization.
 * Checker is used to look of sync is enabled.
 * Interval to get the number of entry to skip to the next synchronization execution for the particular sync type.
 *
 * Call [resetRunsCount] to reset counter of function call up
 * Call [syncAccounts] to get scheduled sync for each account
 * Call [addProfile] to get scheduled sync for profile
 */
class SyncScheduler @JvmOverloads constructor(
    private val context: Context,
    syncs: List<SyncTask> = emptyList()
) {

    /**
     * Makes only the first syncAccounts call on this instance do any work, even when later calls
     * bring new accounts. addProfile neither reads nor sets this flag.
     */
    private var initialized = false

    /**
     * Every access reads or writes SharedPreferences through the delegate, with 0 when the key is
     * unset. apply() updates the in-memory preferences at once, so the next read already sees the
     * new value.
     */
    private var runsCount: Int by PreferenceIntDelegate(
        PreferenceManager.getDefaultSharedPreferences(context),
        SYNC_RUN_COUNT_PREF
    )

    private val authState = Authenticator.getAccountManager(context)

    private val selector = Locator.locate(context, RequestArbiter::class.java) as ExecutorProvider

    private val helpersRepository: HelpersRepository = HelpersRepositoryImpl.from(context)

    /**
     * An empty list, including the default, selects the seven built-in tasks, which run in this
     * order for each profile. A non-empty list replaces them entirely.
     */
    private val syncTasks: List<SyncTask> = if (syncs.isEmpty()) {
        listOf(
            MetaThreadsSyncTask(),
            HelpersSyncTask(),
            CommandSyncTask(),
            ServerSyncTask(),
            EmailSyncTask(),
            MailboxAuthSyncTask(),
            AppInstallSyncTask()
        )
    } else {
        syncs
    }

    fun resetRunsCount() {
        runsCount = 0
    }

    fun syncAccounts(accounts: List<MailboxProfile>) {
        if (!initialized) {
            initialized = true
            // Accounts reported as unauthorized are skipped. The counter rises once per batch,
            // even for an empty list, so every account in the batch sees the same count.
            accounts
                .filter { account ->
                    !MailboxProfile.isUnauthorized(account.login, authState)
                }
                .forEach { profile -> syncProfile(profile) }
            runsCount++
        }
    }

    fun addProfile(profile: MailboxProfile) {
        syncProfile(profile)
        // Because the increment comes after the tasks, a profile added while the counter is 0 runs
        // every task, since 0 is a multiple of any interval.
        runsCount++
    }

    private fun syncProfile(profile: MailboxProfile) {
        val mailboxContext = BaseMailboxContext(profile)
        // Intervals are read from the configuration repository for each profile rather than cached
        // in the scheduler.
        val configurationRepository = ConfigurationRepository.from(context)
        val configuration = configurationRepository.configuration
        val intervals = configuration.syncIntervals
        for (task in syncTasks) {
            task.executeIfDue(mailboxContext, runsCount, intervals)
        }
    }

    abstract class SyncTask {
        protected abstract fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int
        protected abstract fun execute(mailboxContext: MailboxContext)

        fun executeIfDue(mailboxContext: MailboxContext, count: Int, intervals: Configuration.SyncIntervals) {
            // Example: with an interval of 3, counts 0, 3 and 6 run the task, while 1, 2, 4 and 5
            // skip it. An interval of 0 makes % throw ArithmeticException.
            if (count % getInterval(intervals) == 0) {
                execute(mailboxContext)
            }
        }
    }

    private inner class MetaThreadsSyncTask : SyncTask() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int {
            return appSettingsSyncIntervals.metaThreadsInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.matchesAny(ConditionChecker.HTTP_CAPABILITY)) {
                MetaThreadsCommand(context, mailboxContext).execute(selector)
            }
        }
    }

    private inner class HelpersSyncTask : SyncTask() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int {
            return appSettingsSyncIntervals.helpersInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            // Runs on every due count with no condition check, unlike the other built-in tasks.
            helpersRepository.loadHelpers(mailboxContext)
        }
    }

    private inner class CommandSyncTask : SyncTask() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int {
            return appSettingsSyncIntervals.mailboxSyncInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.matchesAny(ConditionChecker.HTTP_SYNC)) {
                MailboxSyncCommand(context, mailboxContext).execute(selector)
            }
        }
    }

    private inner class EmailSyncTask : SyncTask() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int {
            // Uses the same interval and HTTP_SYNC check as CommandSyncTask, so both fire on the
            // same runs, with the mailbox sync going first in the default order.
            return appSettingsSyncIntervals.mailboxSyncInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.matchesAny(ConditionChecker.HTTP_SYNC)) {
                val email = ContentHelper.getAuthParams(mailboxContext)
                ServerApi.createCommand(
                    context, mailboxContext.profile.login, email,
                    EmailServerCommand(context, ServerCommandEmailParams(mailboxContext.profile.login, email))
                ).execute(selector)
            }
        }
    }

    private inner class ServerSyncTask : SyncTask() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int {
            return appSettingsSyncIntervals.serverSyncInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.matchesAny(ConditionChecker.HTTP_NOTIFICATION)) {
                // The login comes from ContentHelper here, while the email sync task takes it from
                // the profile.
                val login = ContentHelper.getLogin(mailboxContext)
                val email = ContentHelper.getAuthParams(mailboxContext)
                ServerApi.createCommand(
                    context, login, email,
                    MailboxServerCommand(context, ServerCommandEmailParams(login, email))
                ).execute(selector)
            }
        }
    }

    private inner class MailboxAuthSyncTask : SyncTask() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int {
            return appSettingsSyncIntervals.aliasesInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            val login: String? = mailboxContext.profile?.login
            val email = ContentHelper.getAuthParams(mailboxContext)
            // A null or blank login, or null auth params, skips the alias load even when the
            // device condition matches.
            if (mailboxContext.matchesAny(ConditionChecker.PHONE_LAYOUT_DEVICE, context)
                    && !login.isNullOrBlank()
                    && email != null) {
                AliasesLoader(context, login, email).execute(selector)
            }
        }
    }

    private inner class AppInstallSyncTask : SyncTask() {
        override fun getInterval(appSettingsSyncIntervals: Configuration.SyncIntervals): Int {
            return appSettingsSyncIntervals.unpaidBillsInterval
        }

        override fun execute(mailboxContext: MailboxContext) {
            val login: String? = mailboxContext.profile?.login
            val email = ContentHelper.getAuthParams(mailboxContext)
            // Sends the unpaid-bills request only when the EXPERIMENTAL condition holds and both
            // the login and the auth params are present. It is timed by unpaidBillsInterval.
            if (mailboxContext.matchesAny(ConditionChecker.EXPERIMENTAL, context)
                && !login.isNullOrBlank()
                && email != null
            ) {
                ServerApi
                    .createCommand(
                        context,
                        mailboxContext.profile.login,
                        email,
                        RequestUnpaidBillsCommand(context, ServerCommandEmailParams(mailboxContext.profile.login, email))
                    )
                    .execute(selector)
            }
        }
    }

    /**
     * Backs an Int property with one preference key and caches nothing, so each get reads the
     * preferences and each set opens a new editor.
     */
    private class PreferenceIntDelegate(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Int = 0
    ) : ReadWriteProperty<Any, Int> {

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            preferences.edit().putInt(key, value).apply()
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            return preferences.getInt(key, defaultValue)
        }
    }

    companion object {
        private const val SYNC_RUN_COUNT_PREF = "app_sync_run_count"

        @JvmStatic
        fun from(context: Context): SyncScheduler {
            // Gets the scheduler through Locator instead of constructing one. Because the
            // initialized guard is per instance, syncAccounts runs only once per batch only for
            // callers that reach the same instance.
            return Locator.from(context).locate(
                SyncScheduler::class.java)
        }
    }
}
