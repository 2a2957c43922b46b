/*
 * Loads one thread from a folder, plus a count for it, and loads again on each onContentChanged.
 * subscribe stores the handler, starts the first load, then registers with mObservableContent.
 * Each load is wrapped in an AccessAction passed to access, and its holder is handed to the
 * repository calls. Results reach the listener only as ThreadModelCallback and CountCallback
 * objects given to the stored handler. release passes this loader to mObservableContent.release
 * and leaves the handler set.
 */
package ru.pelraro.threads.content

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessAction
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ContentAccessor as Accessor
import ru.pelraro.logic.content.MailContentManager

class MailThreadLoader(
        private val mDataManager: MailContentManager,
        private val mObservableContent: ObservableContent,
        accessor: Accessor,
        private val folderId: Long,
        private val mThreadId: String
) : ThreadLoaderBase(accessor), ContentObserver,
        ru.pelraro.model.usecase.ContentUseCase<MailThreadLoader.ThreadLoadListener> {

    private var callback: MailContentManager.Handler2<ThreadLoadListener>? = null

    /**
     * The handler must be stored before requestLoad, because loadThreads dereferences it with !!
     * and would throw while it is still null.
     */
    override fun subscribe(callback: MailContentManager.Handler2<ThreadLoadListener>) {
        this.callback = callback
        requestLoad()
        mObservableContent.observe(this)
    }

    override fun getContentTypes() = arrayOf(
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
            MailBoxFolder.CONTENT_TYPE,
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.order_item")

    override fun onContentChanged() = requestLoad()

    override fun release() = mObservableContent.release(this)

    private fun requestLoad() {
        access(AccessAction { holder -> loadThreads(holder) })
    }

    private fun loadThreads(access: AccessCallBackHolder) {
        val dataProvider = mDataManager.repositoryFactory.createSearchRepository()
        // A null thread ends the lambda early, so no ThreadModelCallback is sent and
        // onThreadLoaded is not called for it.
        dataProvider.loadThread(access, folderId, mThreadId) {
            callback!!.handle(ThreadModelCallback(it ?: return@loadThread))
        }
        // The count delivered is the thread's message count, which getFolderIndex returns.
        val emailCount = dataProvider.getFolderIndex(access, mThreadId)
        callback!!.handle(CountCallback(emailCount))
    }

    interface ThreadLoadListener {
        fun onThreadLoaded(thread: ThreadModel?)
        fun onCountChanged(count: Int)
    }
}
