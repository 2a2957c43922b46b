/*
 * Tracks, per account login, a sender the user keeps deleting mail from, and lets the user
 * whitelist or unsubscribe from that sender. loadIrritatingSenders queries every account
 * asynchronously and stores the results in karmaStates on the main thread. The two actions then
 * read the state for the active login, so they do nothing until a load has produced one.
 * Whitelisting clears that state once its command reports done, while unsubscribing starts a sync
 * action and clears the state immediately.
 */
package ru.pelraro.karma

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.data.cmd.database.karma.FindMostIrritatingSenderCommand
import ru.pelraro.data.cmd.database.karma.WhitelistSenderCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.content.sync.KarmaUnsubscribeSyncParams as UnsubscribeParams
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

class KarmaManager(private val context: Context) {

    /**
     * Keyed by login; a later result for the same login replaces the earlier one.
     */
    val karmaStates: MutableMap<String, KarmaState> = mutableMapOf()

    private val arbiter by lazy { Locator.from(context).locate(RequestArbiter::class.java) }
    private val dataManager by lazy { CommonDataManager.from(context) }

    fun loadIrritatingSenders() {
        val configuration = ConfigurationRepository.from(context).configuration
        val settings = configuration.karmaSettings

        val currentTime = TimeUtils.from(context).currentTimeMillis
        // Only deletions within the configured number of days are taken into account
        val since = currentTime - TimeUnit.DAYS.toMillis(settings.sinceDays.toLong())

        for (profile in dataManager.accounts) {
            val login = profile.login
            val params = FindMostIrritatingSenderCommand.Params(login, since, settings.minDeleteAmount)
            FindMostIrritatingSenderCommand(context, params)
                    .execute(arbiter)
                    .observe(Schedulers.mainThread(), AccountSenderCallback(login))
        }
    }

    fun whitelistCurrentSender() {
        val login = dataManager.activeLogin ?: return
        val sender = karmaStates[login]?.sender ?: return
        WhitelistSenderCommand(context, login, sender)
                .execute(arbiter)
                .observe(Schedulers.mainThread(), object : ThrowingFutureObserver<CommonResponse<KarmaWhitelistEntity, String>>() {
                    override fun onDone(result: CommonResponse<KarmaWhitelistEntity, String>?) {
                        // Removal is keyed by login, so a newer state loaded for this login before
                        // the command completes is dropped as well.
                        karmaStates.remove(login)
                    }
                })
    }

    fun unsubscribeCurrentSender() {
        val login = dataManager.activeLogin ?: return
        val state = karmaStates[login] ?: return
        // The action is executed without observing its result, and the state is removed right
        // after, whatever the outcome.
        SyncActionType.KARMA_UNSUBSCRIBE.addActionsFactory
                .createAction(context, dataManager.mailboxContext, UnsubscribeParams(state.sender, state.lastDeletedMailId))
                .execute(arbiter)
        karmaStates.remove(login)
    }

    /**
     * Sender and mail id pair passed to the unsubscribe sync action; equality and hash cover both
     * fields.
     */
    class KarmaState(val sender: String, val lastDeletedMailId: String) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true

            if (o !is KarmaState) return false

            val that = o as KarmaState?

            return sender == that!!.sender && lastDeletedMailId == that.lastDeletedMailId
        }

        override fun hashCode(): Int {
            var result = sender.hashCode()
            result = 31 * result + lastDeletedMailId.hashCode()
            return result
        }

        override fun toString(): String {
            return "KarmaState(sender=$sender, lastDeletedMailId=$lastDeletedMailId)"
        }
    }

    private inner class AccountSenderCallback constructor(private val login: String) : ThrowingFutureObserver<CommonResponse<DeleteActionEntity, String>>() {

        override fun onDone(result: CommonResponse<DeleteActionEntity, String>?) {
            // The response data is cast to KarmaState; a null result or data of any other type
            // leaves the map unchanged, so an earlier state for this login is kept.
            val state = result?.data as? KarmaState
            state?.let { karmaStates.put(login, it) }
        }
    }

    companion object {

        fun getInstance(context: Context): KarmaManager {
            return Locator.from(context).locate(KarmaManager::class.java)
        }
    }
}
