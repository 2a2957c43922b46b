/*
 * Loads a mail list by folder id and reports it converted to R. load narrows the id to a Long.
 * loadPreviews builds a MailListLoadCommand from the profile login, the requested count and the
 * preview flag from configuration, and runs it through the CommonDataManager. On a MailListResult
 * the items are sorted, passed to the subclass's convert, and sent to the listener with the server
 * count, hasMoreItems and list state.
 */
package ru.pelraro.listing.loading.source

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.listing.loading.LoaderListener
import ru.pelraro.logic.cmd.MailListLoadCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.ThreadTextProvider
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandListener

internal abstract class AttachPreviewsLoader<R>(private val context: Context,
                                                private val dataManager: CommonDataManager) : AppSettings<Any, R> {

    /**
     * Fetched once at construction; isEnabled is then asked per folder id on each load.
     */
    private val previewsConfig: Configuration.MailsListAttachPreviewsConfig =
            ConfigurationRepositoryImpl.from(context).configuration.mailsListAttachPreviewsConfig

    override fun load(holder: AccessCallBackHolder, id: Any, refresh: Boolean, count: Int, listener: LoaderListener<R>) {
        // Any id that is not a Number fails this cast with a ClassCastException.
        loadPreviews(holder, (id as Number).toLong(), refresh, count, listener)
    }

    open fun loadPreviews(holder: AccessCallBackHolder, id: Long, refresh: Boolean, count: Int, listener: LoaderListener<R>) {
        val withPreviews = previewsConfig.isEnabled(id)
        val command = MailListLoadCommand(context, dataManager.mailboxContext.profile.login,
                id,
                !refresh,
                count,
                withPreviews)

        dataManager.executeCommand(command,
                CommandListener { cmd ->
                    val result = cmd.result
                    // Any other result type is dropped without calling the listener.
                    if (result is MailListLoadCommand.MailListResult) {
                        val itemsThreadTextProvider = ThreadTextProvider(id)
                        // Outbox keeps the command's order; other folders are sorted descending by
                        // the text NameComparator reads.
                        val sortedItems = if (FolderTypes.isOutbox(id))
                            result.items
                        else
                            result.items.sortedWith(NameComparator(itemsThreadTextProvider))

                        val countOnServer = result.countOnServer.toLong()
                        val converted = convert(sortedItems)
                        // The listener receives the converted items, whatever type R is.
                        listener.onLoaded(countOnServer, converted, result.hasMoreItems, result.listState)
                    }
                })
    }

    abstract fun convert(items: List<MailItem2<*>>): R

}
