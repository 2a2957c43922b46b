/*
 * Links one edit operation on selected mails and threads to the content manager and publishes the
 * results as three observable states: sender names, a scrolled range, and completion. Requests go
 * out through the accessor, which supplies a holder. Results come back through three handler
 * objects. Each handler passes this presenter to the manager's callback, so the matching listener
 * methods here update the states. setLoading runs the operation itself, and cancel issues a mark
 * request followed by a folder sync.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.logic.content.ContentAccessor
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter

class MailOperationPresenter(
    private val dataManager: MailContentManager,
    private val accessor: ContentAccessor,
    private val operation: EditOperation,
    private val useThreads: Boolean
) : BasePresenter(), MailContentManager.ArrayListener, MailContentManager.ScrollListener,
MailContentManager.CompletionListener, OperationModel {
    /**
     * Holds the sender names from onItems, or the Unit side when onEmpty reports that there are
     * none.
     */
    private val namesCommand: StateHolder<Either<Array<String>, Unit>> = createState()
    /**
     * Holds the first and last positions from onScrolled. onStart puts it back on the Unit side
     * before a new range arrives.
     */
    private val rangeCommand: StateHolder<Either<MessageCountInfo, Unit>> = createState()
    /**
     * Only its success side is ever set, by onCompleted.
     */
    private val completeCommand: StateHolder<Either<Unit, Unit>> = createState()

    override fun getContactsData(): StateHolder<Either<Array<String>, Unit>> = namesCommand

    override fun getSaveData(): StateHolder<Either<Unit, Unit>> = completeCommand

    override fun getCountData(): StateHolder<Either<MessageCountInfo, Unit>> = rangeCommand

    /**
     * Both id lists are read through editorFactory!!, so editorFactory must be non-null when the
     * accessor runs this block, or it throws. Results are delivered through scrollHandler.
     */
    private fun moveMails() {
        accessor.access { holder ->
            dataManager.syncFolders(holder,
                    operation.editorFactory!!.mailsIds,
                    operation.editorFactory!!.threadsIds,
                    useThreads,
                    scrollHandler)
        }
    }

    /**
     * This has the same editorFactory precondition as moveMails, but it passes no thread flag and
     * delivers results through arrayHandler.
     */
    private fun archiveMails() {
        accessor.access { holder ->
            dataManager.markMessages(holder,
                    operation.editorFactory!!.mailsIds,
                    operation.editorFactory!!.threadsIds,
                    arrayHandler)
        }
    }

    override fun onEmpty() {
        getContactsData().setValue(Either.unitFailure())
    }

    override fun onStart() {
        rangeCommand.setValue(Either.unitFailure())
    }

    override fun onItems(senderNames: Array<String>) {
        getContactsData().setValue(Either.success(senderNames))
    }

    /**
     * The mark request is issued before the folder sync. Each goes through its own accessor call.
     */
    override fun cancel() {
        archiveMails()
        moveMails()
    }

    override fun onScrolled(first: Int, last: Int) {
        rangeCommand.setValue(Either.success(MessageCountInfo(first, last)))
    }

    override fun onCompleted() {
        completeCommand.setValue(Either.unitSuccess())
    }

    /**
     * The operation executes whether or not loading is true. notifyMailsChanged runs only when it is true,
     * so the flag passed there is always true.
     */
    override fun setLoading(loading: Boolean) {
        accessor.access { holder ->
            operation.execute(dataManager, completionHandler, holder)
        }
        if (loading) {
            dataManager.notifyMailsChanged(operation.editorFactory!!.mailsIds,
                    operation.editorFactory!!.threadsIds,
                    loading)
        }
    }

    /**
     * A null callback is ignored. Otherwise the callback receives this presenter as the listener,
     * so the manager's reply arrives in this class's listener methods.
     */
    private val arrayHandler = object : MailContentManager.Handler2<MailContentManager.ArrayListener> {
        override fun handle(target: MailContentManager.Callback<MailContentManager.ArrayListener>?) {
            target?.call(this@MailOperationPresenter)
        }
    }
    /**
     * This mirrors arrayHandler for scroll results requested by moveMails.
     */
    private val scrollHandler = object : MailContentManager.Handler2<MailContentManager.ScrollListener> {
        override fun handle(target: MailContentManager.Callback<MailContentManager.ScrollListener>?) {
            target?.call(this@MailOperationPresenter)
        }
    }
    /**
     * Passed to operation.execute in setLoading, so the operation's completion reaches onCompleted
     * here.
     */
    private val completionHandler = object : MailContentManager.Handler2<MailContentManager.CompletionListener> {
        override fun handle(target: MailContentManager.Callback<MailContentManager.CompletionListener>?) {
            target?.call(this@MailOperationPresenter)
        }
    }
}
