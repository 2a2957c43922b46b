/*
 * Loads the bonus list for one mailbox account as a command group, either from a per-login cache
 * file or from the server, and leaves the parsed list as the group's result. The constructor
 * queues one starting command. onExecuteCommand then inspects each finished command and may queue
 * more: a cache miss falls through to a network request, and a successful request queues a cache
 * write of the raw JSON and an image download. Commands that run after the list is set keep that
 * list as the result.
 */
package ru.pelraro.bonus

import android.accounts.Account
import android.content.Context
import java.io.File
import org.json.JSONArray
import ru.pelraro.cache.commands.BonusReadFromCacheCommand
import ru.pelraro.cache.commands.BonusSaveToCacheCommand
import ru.pelraro.cache.commands.GlideSaveImagesCommand
import ru.pelraro.data.cmd.server.BonusRequestCommand
import ru.pelraro.data.cmd.server.parser.BonusParser
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.serverapi.ServerApi
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusFetchingCommandGroup")
class BonusFetchingCommandGroup(context: Context, private val mailboxContext: MailboxContext, allowCache: Boolean) : ServerApi(context, mailboxContext.profile.login, ContentHelper.getAuthParams(mailboxContext)) {

    /**
     * This is the per-login file from BonusManager.getCacheFile, shared by the cache read queued
     * here and the cache save queued after a download.
     */
    private val cacheFile: File
    private val parser = BonusParser()

    init {
        val login = mailboxContext.profile.login
        cacheFile = BonusManager.from(context).getCacheFile(context, login)
        // allowCache only picks the first command; a cache miss still leads to a network request
        // in onExecuteCommand.
        if (allowCache) {
            LOG.d("Using cache is allowed, trying to read bonuses from cache")
            addCommand(BonusReadFromCacheCommand(cacheFile))
        } else {
            LOG.d("Using cache is forbidden so network request will be made")
            addCommand(BonusRequestCommand(context, mailboxContext))
        }
    }

    override fun <T> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorProvider): T? {
        // The super call makes each command's status the group's result; the cache and image
        // commands after the request get the bonuses back (the else branch).
        val listed = result
        val out = super.onExecuteCommand(cmd, selector)
        // Example with allowCache true and no cached data: the read is not OK, so a request is
        // queued. When the request returns OK the result becomes the parsed list and the save and
        // image commands are queued. Each of those falls into the else branch, which puts the list
        // back as the result.
        when (cmd) {
        is BonusReadFromCacheCommand -> {
            if (out is CommandStatus.OK<*>) {
                val cache = out.data as String
                LOG.d("Bonuses have been found in the cache! Parsing JSON...")
                // A cache hit ends the chain here, with no request, cache write or image download
                // queued.
                setResult(parseBonuses(cache))
            } else {
                LOG.d("Bonuses have not been found in cache, attempting to download...")
                addCommand(BonusRequestCommand(context, mailboxContext))
            }
        }
        is BonusRequestCommand -> {
            if (out is CommandStatus.OK<*>) {
                val body = out.data as String
                LOG.d("Downloading bonuses has finished! Attempting to parse it...")
                // parseBonuses builds an org.json JSONArray from the body, so a body that is not a
                // JSON array throws JSONException, which is not caught in this method.
                val bonuses = parseBonuses(body)
                setResult(bonuses)
                LOG.d("Updating caches")
                // The raw body is cached rather than the parsed list, so a later cache read parses
                // it again with the same parser.
                addCommand(BonusSaveToCacheCommand(cacheFile, body))
                val (loadWithoutAuth, requiredAuth) = buildUrlLists(bonuses)
                addCommand(GlideSaveImagesCommand(context, loadWithoutAuth, requiredAuth,
                        Account(mailboxContext.profile.login, "com.my.mail")))
            } else {
                LOG.d("Downloading bonuses has failed!")
                // A failed download leaves a null result and queues nothing more.
                setResult(null)
            }
        }
        else -> setResult(listed)
        }
        return out
    }

    /**
     * Given list of Bonuses this function splits all bonuses' images in two lists
     *
     * @param bonuses list of bonuses
     * @return [UrlLists]
     */
    private fun buildUrlLists(bonuses: List<Bonus>): UrlLists {
        val loadWithoutAuth = ArrayList<String>()
        val requiredAuth = ArrayList<String>()

        // Each bonus adds two entries to loadWithoutAuth and one to requiredAuth, with no
        // deduplication; for 3 bonuses that gives 6 and 3 URLs.
        bonuses.forEach {
            loadWithoutAuth.add(it.coverUrl)

            loadWithoutAuth.add(it.partner.logo)

            requiredAuth.add(it.promoCode.barcodeUrl)
        }

        return UrlLists(loadWithoutAuth, requiredAuth)
    }

    /**
     * Private data class which holds images url lists
     *
     * @param loadWithoutAuth urls loaded without authorization
     * @param requiredAuth urls that require authorization
     */
    private data class UrlLists(val loadWithoutAuth: List<String>, val requiredAuth: List<String>) {
        override fun toString(): String {
            return "ImageUrlsContainer(loadWithoutAuth=$loadWithoutAuth, requiredAuth=$requiredAuth)"
        }
    }

    private fun parseBonuses(cache: String): List<Bonus> {
        val bonuses = parser.parse(JSONArray(cache))
        LOG.d("Parsing JSON has finished! Total bonuses count: " + bonuses.size)
        return bonuses
    }

    companion object {

        private val LOG = Log.getLog(BonusFetchingCommandGroup::class.java)
    }
}
