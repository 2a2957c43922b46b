/*
 * Decides which contacts' last-seen data can come from LastSeenCache and which must be fetched,
 * then fetches and caches the rest. loadLastSeen only reads the cache and splits emails into fresh
 * entries and ones to refresh. syncContacts loads the given emails through MailContentManager and
 * stores the result in the shared LastSeenCache. It then pushes the result to every registered
 * listener on the main dispatcher. Configuration flags gate syncing, loading and the fetch itself.
 */
package ru.pelraro.ui.addressbook.lastseen

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter as LastSeenManager
import kotlinx.coroutines.withContext
import ru.pelraro.config.Configuration
import ru.pelraro.errors.ErrorHandler
import ru.pelraro.errors.ErrorResolver
import ru.pelraro.errors.interceptor.CommandInterceptor
import ru.pelraro.errors.interceptor.ErrorInterceptor
import ru.pelraro.errors.interceptor.InterceptorDelegate
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.addressbook.model.CachedLastSeen
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "LastSeenManagerImpl")
internal class LastSeenManagerImpl(
    private val dataManager: MailContentManager,
    private val configuration: Configuration
) : LastSeenManager {

    private val listeners = mutableListOf<LastSeenManager.LastSeenListener>()
    /**
     * Computed once at construction, so later configuration changes do not affect expiry; for
     * example, 5 minutes gives 300000 ms.
     */
    private val expirationMillis: Long = configuration.usersLastSeenConfig.expirationMinutes.let {
        TimeUnit.MINUTES.toMillis(it)
    }

    /**
     * True only when both the feature flag and the sync flag are set.
     */
    override fun isSyncing(): Boolean {
        return if (isFeatureEnabled()) {
            configuration.usersLastSeenConfig.isSyncEnabled
        } else {
            false
        }
    }

    /**
     * True only when both the feature flag and the loading flag are set.
     */
    override fun isLoading(): Boolean {
        return if (isFeatureEnabled()) {
            configuration.usersLastSeenConfig.isLoadingEnabled
        } else {
            false
        }
    }

    override fun addListener(listener: LastSeenManager.LastSeenListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: LastSeenManager.LastSeenListener) {
        listeners.remove(listener)
    }

    /**
     * Keeps each email key and copies the cached lastSeen, status and text into a LastSeenInfo; an
     * empty map yields an empty map.
     */
    override suspend fun resolveClients(cachedContacts: Map<String, CachedLastSeen>): Map<String, LastSeenInfo> = cachedContacts.mapValues { LastSeenInfo(it.value.lastSeen, it.value.lastSeenStatus, it.value.lastSeenText) }

    /**
     * Reads only the cache, never the network, and places each email in exactly one of the two
     * outputs. A repeated email collapses to one key in the fresh map but appears twice in the
     * refresh list.
     */
    override suspend fun loadLastSeen(clients: List<String>): UsersLastSeenInfo {
        val cachedClients = mutableMapOf<String, CachedLastSeen>()
        val clientsToRefresh = mutableListOf<String>()
        for (it in clients) {
            val cachedLastSeen = LastSeenCache.getCached(it)
            if (isFresh(cachedLastSeen)) {
                // isFresh returns false for null, so the entry is non-null here.
                cachedClients.put(it, cachedLastSeen!!)
            } else {
                clientsToRefresh.add(it)
            }
        }
        log.e("Get users last seen info with = UsersInfo size" + cachedClients.size +
            " , Emails for refresh size = " + clientsToRefresh.size)
        return UsersLastSeenInfo(cachedClients, clientsToRefresh)
    }

    override suspend fun syncContacts(emails: List<String>, errorHandler: ErrorHandler, errorResolver: ErrorResolver) {
        if (!isFeatureEnabled()) {
            log.e("Feature users last seen info is disabled")
            return
        }
        // Awaits the command's future for the current profile, then passes the outcome through the
        // error handler and the command resolver before reading its status.
        dataManager.loadAddressBookGroups(dataManager.currentProfile, emails)
            .run {
                InterceptorDelegate.of(future.await())
                    .intercept(ErrorInterceptor(errorHandler))
                    .map(CommandInterceptor(errorResolver, command))
                    .mapValue {
                        val result = it.result
                        // A status other than OK becomes an empty map, so the cache store and
                        // listener notification below still run, with nothing in them.
                        if (result is CommandStatus.OK<*>) {
                            result.data as UsersLastSeenInfo
                        } else {
                            UsersLastSeenInfo(emptyMap())
                        }
                    }
                    .value
                    .also {
                        val usersInfo = (it as UsersLastSeenInfo).loadedInfo
                        // Storing before notifying means a listener that calls loadLastSeen sees
                        // these entries as fresh.
                        LastSeenCache.store(usersInfo)
                        notifyOnRefreshLastSeenInfo(UsersLastSeenInfo(usersInfo))
                    }
            }
    }

    private fun isFresh(cachedLastSeen: CachedLastSeen?): Boolean {
        // A null entry counts as stale. An entry cached at 1000000 with a 300000 ms expiry stays
        // fresh up to and including 1300000.
        return cachedLastSeen?.let { System.currentTimeMillis() <= it.cachedAtMillis + expirationMillis } ?: false
    }

    fun isFeatureEnabled(): Boolean = configuration.usersLastSeenConfig.isFeatureEnabled

    private suspend fun notifyOnRefreshLastSeenInfo(usersLastSeenInfo: UsersLastSeenInfo) {
        log.e("Notify on success refresh last seen info")
        // Listeners run on the main dispatcher, and the calling coroutine resumes only after all
        // of them have returned.
        withContext(Dispatchers.Main) {
            listeners.forEach {
                it.onLastSeenLoaded(usersLastSeenInfo)
            }
        }
    }

    companion object {
        private val log = Log.getLog(LastSeenManagerImpl::class.java)
    }
}
