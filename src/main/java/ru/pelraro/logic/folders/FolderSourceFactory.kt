/*
 * Picks the folder source for one mailbox folder by testing conditions in a fixed order: virtual
 * folder, then a filter other than "all", then the list-option check for the active login, then
 * the threading settings, and otherwise a plain message list. The order matters: a virtual folder
 * ignores the filter, and a filtered list never reaches the threading check.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.ui.fragments.mailbox.v3.FilterItem
import ru.pelraro.ui.fragments.mailbox.v3.FilterItemChecks
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.utils.Locator

class FolderSourceFactory(private val context: Context, private val folder: MailBoxFolder, private val filter: FilterItem, private val dataManager: MailContentManager) {
    /**
     * Looked up once at construction and passed to every source this factory builds.
     */
    private val eventFactory = Locator.from(context).locate(EventFactory::class.java)

    /**
     * A getter, so the check runs again on each read; create reads it only when the first two
     * cases fail.
     */
    private val isNeedVisitorCheckForMailbox: Boolean
        get() = dataManager.runWithParamsForLogin(dataManager.getActiveLogin(), ConditionChecker.LIST_OPTION, context)

    /**
     * Both the global threads setting and the per-folder flag must be true.
     */
    private fun isThreadingShownForFolder(folderId: Long): Boolean =
        BaseSettingsActivity.isThreadsEnabled(context) && MailBoxFolder.isThreadEnabled(folderId)

    fun create(): FolderFactory<*> {
        return when {
            FolderTypes.isVirtual(folder) -> BaseSearchSource(context, MailboxSearch.createSearchForVirtualFolder(folder.getId()), eventFactory)
            !FilterItemChecks.isAll(filter) -> FilterSource(filter, context, filter.searchFactory.createSearch(folder), eventFactory)
            isNeedVisitorCheckForMailbox -> CommonMailSource(context, folder.getId(), eventFactory)
            isThreadingShownForFolder(folder.getId()) -> ThreadSource(context, folder.getId(), eventFactory)
            else -> MessageSource(context, folder.getId(), eventFactory)
        }
    }
}
