/*
 * Turns the account's folder list into rows for a folder list view and reports views and clicks to
 * analytics. Construction registers an observer on the interactor's foldersCallback and starts a
 * reload. Each delivered list passes through buildFolderItems and then to view.onFoldersLoaded.
 * onRelease removes the observers, after which no further lists reach the view.
 */
package ru.pelraro.ui.folders.analytics.contract

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.FolderItem
import ru.pelraro.logic.content.FolderListItem
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.folders.analytics.contract.FolderListContract.MetaThreadListener
import ru.pelraro.ui.folders.analytics.contract.FolderListContract.View
import ru.pelraro.ui.fragments.adapter.folder2.HeaderItem

class FoldersSettingsPresenter(
    interactorFactory: AppComponent,
    private val view: View,
    private val analytics: MetaThreadListener,
    private val dataManager: MailContentManager
) : FolderListContract {

    private val interactor = interactorFactory.copyFoldersComponent

    init {
        // Registered before reload so that the reload's result is delivered here.
        interactor.foldersCallback.observe { onFoldersLoaded(it.folders) }
        // The list opens on the account's folders as the data manager holds them now.
        interactor.reload()
    }

    override fun onRelease() {
        interactor.foldersCallback.removeObservers()
    }

    /**
     * For example, with active login "a" and folders [HEADER "X", folder "Inbox"], the result is
     * [HeaderItem a, HeaderItem X, FolderItem Inbox]. If the login is null and the input is empty,
     * the result is an empty list.
     */
    fun buildFolderItems(allFolders: List<MailBoxFolder>): List<FolderListItem> {
        val items = arrayListOf<FolderListItem>()
        // The current login is shown as the first header
        dataManager.activeLogin?.let { items.add(HeaderItem(it)) }
        for (folder in allFolders) {
            when (folder.type) {
                EnumHolderType.HEADER -> items.add(HeaderItem(folder.name))
                else -> items.add(
                    FolderItem(
                        folder.id,
                        folder.name,
                        folder.isSubFolder,
                        folder.messagesCount,
                        folder.isAccessRestricted,
                        folder.unreadMessagesCount,
                        folder.nestingLevel,
                        folder.type
                    )
                )
            }
        }
        return items
    }

    fun onFoldersLoaded(folders: List<MailBoxFolder>) {
        val folderItems = buildFolderItems(folders)
        // Fires on every load, before the view is updated.
        analytics.onMetaFoldersVisible()
        view.onFoldersLoaded(folderItems)
    }

    override fun onFolderSelected(folderId: Long) {
        analytics.onFolderClick(folderId)
        // Every click is logged, but only ids that FolderTypes.isMetaFolder accepts also trigger
        // onMetaThreadFolderSelected.
        if (FolderTypes.isMetaFolder(folderId)) {
            analytics.onMetaThreadFolderSelected(folderId)
        }
        view.onFolderUpdated(folderId)
    }
}
