package ru.pelraro.ui.folders.actions.contract

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactors.AppComponent

/**
 * The folder settings screen: it lists the account's own folders (system folders are neither
 * renamed nor deleted); a folder's name opens its rename, its delete button the delete question,
 * and after each change the list loads again.
 */
class FolderActionsPresenter(
    interactorFactory: AppComponent,
    private val view: FolderActionsView.FolderActionsListener,
    analytics: MailAppAnalytics,
    configurationRepository: ConfigurationRepository
) : FolderActionsView {

    private val interactor = interactorFactory.folderActionsComponent

    override fun onViewCreated() {
        interactor.foldersCallback.observe { snapshot -> view.showFolders(snapshot.folders.filterNot { it.isSystem }) }
        interactor.reload()
    }

    override fun showRenameFolder(folder: MailBoxFolder) {
        view.showFolderDetails(folder)
    }

    override fun showCreateFolder(folder: MailBoxFolder) {
        view.showFolderDetails(folder)
    }

    override fun showDeleteFolder(folder: MailBoxFolder) {
        view.showFolderActions(folder)
    }

    override fun onFolderAdded() {
        interactor.reload()
    }

    override fun onFolderRenamed() {
        interactor.reload()
    }

    override fun onFolderDeleted() {
        interactor.reload()
    }
}
