package ru.pelraro.repository.loader.local

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.listing.loading.ListCacheStrategy
import ru.pelraro.loader.RepositoryListener
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.ContentActionFactory
import ru.pelraro.logic.repository.strategy.cache.EntryStore

/**
 * The cached letters of one thread: reads the entries of the id as ListCacheStrategy reads a list
 * and hands the listener each letter read, in turn. Nothing is told when none was read.
 */
class MessageLocalRepository(dataManager: MailContentManager,
                             accessorFactory: ContentActionFactory,
                             cacheStrategy: EntryStore<String, MailMessage>) : LocalRepository<String, MailItem<MailMessage>> {

    private val listRepository = ListCacheStrategy(dataManager, accessorFactory, cacheStrategy)

    override fun observe(accessCallBackHolder: AccessCallBackHolder, id: String, refresh: Boolean, limit: Int,
                         listener: RepositoryListener<MailItem<MailMessage>>) {
        listRepository.observe(accessCallBackHolder, id, refresh, limit, RepositoryListener<List<MailMessage>> { index, items, more, state ->
            for (message in items) {
                listener.onItemsLoaded(index, message, more, state)
            }
        })
    }
}
