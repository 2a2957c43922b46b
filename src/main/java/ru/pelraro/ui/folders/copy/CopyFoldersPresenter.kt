/*
 * Loads the folder list for a copy-folders screen and republishes it when the mailbox context or
 * observed content changes. Every trigger calls loadFolders. It runs the query through the
 * interactor accessor and writes a FoldersSnapshot into a state holder, which the view reads
 * through getFoldersCallback. Change notifications are wired only between registerObservers and
 * unregisterObservers.
 */
package ru.pelraro.ui.folders.copy

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.ui.fragments.InteractorAccessor

class CopyFoldersPresenter(
    private val dataManager: MailContentManager,
    private val interactorAccessor: InteractorAccessor
) : BasePresenter(), CopyFoldersContract, ContentObserver, MailContentManager.ChangeListener {
    /**
     * Each load replaces this value with a fresh snapshot.
     */
    private val foldersCallback: StateHolder<CopyFoldersContract.FoldersSnapshot> =
        createState<CopyFoldersContract.FoldersSnapshot>()

    private fun loadFolders() {
        // The callback holder supplied by execute is passed straight to getFolders.
        interactorAccessor.execute { callbackHolder ->
            val folders = dataManager.getFolders(callbackHolder)
            getFoldersCallback().setValue(CopyFoldersContract.FoldersSnapshot(folders))
        }
    }

    override fun getFoldersCallback(): StateHolder<CopyFoldersContract.FoldersSnapshot> {
        return foldersCallback
    }

    override fun onMailboxContextChanged(mailboxContext: MailboxContext) {
        loadFolders()
    }

    /**
     * These are the content types this observer declares interest in: account items and lists,
     * folder types, and mail message lists.
     */
    override fun getContentTypes(): Array<String> {
        return arrayOf(
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
            MailBoxFolder.CONTENT_ITEM_TYPE,
            MailBoxFolder.CONTENT_TYPE,
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message"
        )
    }

    override fun reload() {
        loadFolders()
    }

    override fun onContentChanged() {
        loadFolders()
    }

    override fun registerObservers() {
        dataManager.addChangeListener(this)
        dataManager.registerContentObserver(this)
        // What changed while they were off (another account made current on the sign-in screen) is read now.
        loadFolders()
    }

    /**
     * This removes both the change listener and the content observer that registerObservers added.
     */
    override fun unregisterObservers() {
        dataManager.removeChangeListener(this)
        dataManager.unregisterContentObserver(this)
    }
}
